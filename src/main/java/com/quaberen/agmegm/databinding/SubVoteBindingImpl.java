/*
 * Keeps the sub_vote views in step with a SubVote.ViewModel by recording which of its observable
 * parts changed in a bit set and applying only those changes. setModel and invalidateAll set high
 * bits that stand for everything, while each of the model's nine observables reports through
 * onFieldChange into its own low bit. executeBindings takes and clears the bit set under the lock,
 * re-reads only the dirty values, re-registers listeners on the observables it read, and pushes
 * the values into the views through SubVote's static adapters and TextViewBindingAdapter. Expand
 * clicks on the root layout go through one reusable listener that forwards them to the current
 * model.
 */
package com.quaberen.agmegm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.BR;
import com.quaberen.agmegm.R;

/**
 * Bits 0x1 to 0x100 stand for agendaAndVote, share, singleChoices, orientation, userTitle,
 * txtRemark, isSingleChoice, multipleChoices and maxChoice, matching local field ids 0 to 8. Bit
 * 0x200 marks a new model and 0x400 a full invalidation. Each update mask in executeBindings is
 * one field bit or'ed with 0x600, so either high bit refreshes every view.
 */
public class SubVoteBindingImpl extends SubVoteBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The layout includes no other binding layouts, so mapBindings has nothing extra to resolve.
    sIncludes = null;
    // The three views that have ids but no bound expressions get binding slots 6 to 8, after slots
    // 0 to 5 taken by the bound views; the constructor reads all nine slots by these indices.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnExpand, 6);
    sViewsWithIds.put(R.id.expandView, 7);
    sViewsWithIds.put(R.id.hiddenView, 8);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // variables
  @Nullable
  private OnExpandClickListenerImpl mModelOnExpandClickComQuaberenAgmegmClassesSubVoteOnExpandClickListener;

  /**
   * Collects the layout's views into a nine-element array before the private constructor unpacks
   * it.
   */
  public SubVoteBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private SubVoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // This 9 is the number of observable local fields, ids 0 to 8 in onFieldChange and
    // updateRegistration. Slot 0 of the bindings array is the root ConstraintLayout, kept below as
    // mboundView0.
    super(bindingComponent, root, 9
        , (android.widget.ImageButton) bindings[6]
        , (androidx.cardview.widget.CardView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[5]
        , (com.quaberen.agmegm.viewclass.RadioGroupCustom) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    // Clears the tags that mapBindings used to find the bound views. The root instead gets the
    // binding's own tag through setRootTag, so the binding can be looked up from the view.
    this.lstChoice.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.radioGroup.setTag(null);
    this.txtRemark.setTag(null);
    this.txtShare.setTag(null);
    this.txtUserTitle.setTag(null);
    setRootTag(root);
    // Schedules a first pass even before any model is set; with a null model that pass fills the
    // views with default values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of or'ing is enough, because 0x400 is part of every mask tested in
        // executeBindings and so covers any field bits that were pending.
        mDirtyFlags = 0x400L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from an invalidation or any change until executeBindings has taken and
        // cleared the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 4 is the same id setModel announces through notifyPropertyChanged. Any other id returns
    // false, telling the caller the variable is not part of this layout.
    if (4 == variableId) {
      setModel((com.quaberen.agmegm.classes.SubVote.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable com.quaberen.agmegm.classes.SubVote.ViewModel Model) {
    // The field is assigned before the dirty bit is set, so a pass triggered by requestRebind sees
    // the new model. A null model is accepted and gives every view its default value.
    this.mModel = Model;
    synchronized(this) {
        mDirtyFlags |= 0x200L;
    }
    // Notifies observers of this binding first, then schedules a pass; because 0x200 is in every
    // update mask, that pass re-reads all model fields.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot that executeBindings gave to updateRegistration, so each case casts
    // to the type registered in that slot. Returning true asks the library to schedule a rebind;
    // unknown ids return false.
    switch (localFieldId) {
      case 0 :
        return onChangeModelAgendaAndVote((androidx.databinding.ObservableField<com.quaberen.agmegm.classes.ListAgenda.AgendaAndVote>) object, fieldId);
      case 1 :
        return onChangeModelShare((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeModelSingleChoices((androidx.databinding.ObservableMap<java.lang.String, com.quaberen.agmegm.classes.SubVote.Choice>) object, fieldId);
      case 3 :
        return onChangeModelOrientation((androidx.databinding.ObservableInt) object, fieldId);
      case 4 :
        return onChangeModelUserTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 5 :
        return onChangeModelTxtRemark((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 6 :
        return onChangeModelIsSingleChoice((androidx.databinding.ObservableBoolean) object, fieldId);
      case 7 :
        return onChangeModelMultipleChoices((androidx.databinding.ObservableMap<java.lang.String, com.quaberen.agmegm.classes.SubVote.Choice>) object, fieldId);
      case 8 :
        return onChangeModelMaxChoice((androidx.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModelAgendaAndVote(androidx.databinding.ObservableField<com.quaberen.agmegm.classes.ListAgenda.AgendaAndVote> ModelAgendaAndVote, int fieldId) {
    // Only the whole-object id BR._all marks the field dirty. ObservableField, ObservableInt and
    // ObservableBoolean report set() with that id, so a value change on the model lands here.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelShare(androidx.databinding.ObservableField<java.lang.String> ModelShare, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelSingleChoices(androidx.databinding.ObservableMap<java.lang.String, com.quaberen.agmegm.classes.SubVote.Choice> ModelSingleChoices, int fieldId) {
    // Map puts and removes also arrive with the whole-object id, so any change to singleChoices
    // sets 0x4 no matter which key changed.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelOrientation(androidx.databinding.ObservableInt ModelOrientation, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelUserTitle(androidx.databinding.ObservableField<java.lang.String> ModelUserTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelTxtRemark(androidx.databinding.ObservableField<java.lang.String> ModelTxtRemark, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelIsSingleChoice(androidx.databinding.ObservableBoolean ModelIsSingleChoice, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelMultipleChoices(androidx.databinding.ObservableMap<java.lang.String, com.quaberen.agmegm.classes.SubVote.Choice> ModelMultipleChoices, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelMaxChoice(androidx.databinding.ObservableInt ModelMaxChoice, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Reading and clearing mDirtyFlags in one locked step means a change that arrives while the
    // views are being updated sets fresh bits and gets its own pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Defaults for when the model or one of its observables is null: 0, false and null flow into
    // the views below.
    int ModelOrientationGet = 0;
    boolean isSingleChoiceGet = false;
    com.quaberen.agmegm.classes.SubVote.ViewModel Model = mModel;
    com.quaberen.agmegm.classes.ListAgenda.AgendaAndVote ModelAgendaAndVoteGet = null;
    java.lang.String ModelMeetingType = null;
    int ModelMaxChoiceGet = 0;
    OnExpandClickListenerImpl ModelOnExpandClickComQuaberenAgmegmClassesSubVoteOnExpandClickListener = null;
    java.lang.String ModelShareGet = null;
    java.lang.String ModelUserTitleGet = null;
    java.lang.String ModelTxtRemarkGet = null;
    androidx.databinding.ObservableField<com.quaberen.agmegm.classes.ListAgenda.AgendaAndVote> ModelAgendaAndVote = null;
    androidx.databinding.ObservableField<java.lang.String> ModelShare = null;
    androidx.databinding.ObservableMap<java.lang.String, com.quaberen.agmegm.classes.SubVote.Choice> ModelSingleChoices = null;
    androidx.databinding.ObservableInt ModelOrientation = null;
    androidx.databinding.ObservableField<java.lang.String> ModelUserTitle = null;
    androidx.databinding.ObservableField<java.lang.String> ModelTxtRemark = null;
    androidx.databinding.ObservableBoolean ModelIsSingleChoice = null;
    androidx.databinding.ObservableMap<java.lang.String, com.quaberen.agmegm.classes.SubVote.Choice> ModelMultipleChoices = null;
    androidx.databinding.ObservableInt ModelMaxChoice = null;
    int lstChoiceVisibility = 0;
    int radioGroupVisibility = 0;

    // 0x7ff covers 0x1 through 0x400, every field bit plus both high bits; when none is set,
    // nothing is read and no view is touched.
    if ((dirtyFlags & 0x7ffL) != 0) {


        if ((dirtyFlags & 0x601L) != 0) {
                if (Model != null) {
                    // read Model.agendaAndVote
                    ModelAgendaAndVote = Model.agendaAndVote;
                }
                // Passing null when the model is null removes the listener left on an earlier
                // model's observable, so that model's changes no longer reach this binding.
                updateRegistration(0, ModelAgendaAndVote);


                if (ModelAgendaAndVote != null) {
                    // read Model.agendaAndVote.get()
                    ModelAgendaAndVoteGet = ModelAgendaAndVote.get();
                }
        }
        // meeting_type_id is a plain field, not an observable, so a change to it alone is not
        // seen; it is re-read only when share changes or a model is set.
        if ((dirtyFlags & 0x602L) != 0) {
                if (Model != null) {
                    // read Model.share
                    ModelShare = Model.share;
                    // read Model.meeting_type_id
                    ModelMeetingType = Model.meeting_type_id;
                }
                updateRegistration(1, ModelShare);


                if (ModelShare != null) {
                    // read Model.share.get()
                    ModelShareGet = ModelShare.get();
                }
        }
        if ((dirtyFlags & 0x604L) != 0) {
                if (Model != null) {
                    // read Model.singleChoices
                    ModelSingleChoices = Model.singleChoices;
                }
                // Only the map reference is registered and passed on; its entries are read by
                // SubVote.setChoice, not here.
                updateRegistration(2, ModelSingleChoices);
        }
        if ((dirtyFlags & 0x608L) != 0) {
                if (Model != null) {
                    // read Model.orientation
                    ModelOrientation = Model.orientation;
                }
                updateRegistration(3, ModelOrientation);


                if (ModelOrientation != null) {
                    // read Model.orientation.get()
                    ModelOrientationGet = ModelOrientation.get();
                }
        }
        if ((dirtyFlags & 0x610L) != 0) {
                if (Model != null) {
                    // read Model.userTitle
                    ModelUserTitle = Model.userTitle;
                }
                updateRegistration(4, ModelUserTitle);


                if (ModelUserTitle != null) {
                    // read Model.userTitle.get()
                    ModelUserTitleGet = ModelUserTitle.get();
                }
        }
        if ((dirtyFlags & 0x620L) != 0) {
                if (Model != null) {
                    // read Model.txtRemark
                    ModelTxtRemark = Model.txtRemark;
                }
                updateRegistration(5, ModelTxtRemark);


                if (ModelTxtRemark != null) {
                    // read Model.txtRemark.get()
                    ModelTxtRemarkGet = ModelTxtRemark.get();
                }
        }
        // With isSingleChoice true the radio group shows and lstChoice hides, otherwise the
        // reverse. A null model or observable gives false, so lstChoice is VISIBLE and radioGroup
        // GONE.
        if ((dirtyFlags & 0x640L) != 0) {
                if (Model != null) {
                    // read Model.isSingleChoice
                    ModelIsSingleChoice = Model.isSingleChoice;
                }
                updateRegistration(6, ModelIsSingleChoice);


                if (ModelIsSingleChoice != null) {
                    // read Model.isSingleChoice.get()
                    isSingleChoiceGet = ModelIsSingleChoice.get();
                }
            if((dirtyFlags & 0x640L) != 0) {
                if(isSingleChoiceGet) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
                // read isSingleChoice ? View.GONE : View.VISIBLE
                lstChoiceVisibility = ((isSingleChoiceGet) ? (View.GONE) : (View.VISIBLE));
                // read isSingleChoice ? View.VISIBLE : View.GONE
                radioGroupVisibility = ((isSingleChoiceGet) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x600L) != 0) {

                // The listener is created once per binding and pointed at the current model by
                // setValue. With a null model it stays null, and the root then receives a null
                // listener.
                if (Model != null) {
                    // read Model::onExpandClick
                    ModelOnExpandClickComQuaberenAgmegmClassesSubVoteOnExpandClickListener = (((mModelOnExpandClickComQuaberenAgmegmClassesSubVoteOnExpandClickListener == null) ? (mModelOnExpandClickComQuaberenAgmegmClassesSubVoteOnExpandClickListener = new OnExpandClickListenerImpl()) : mModelOnExpandClickComQuaberenAgmegmClassesSubVoteOnExpandClickListener).setValue(Model));
                }
        }
        if ((dirtyFlags & 0x680L) != 0) {
                if (Model != null) {
                    // read Model.multipleChoices
                    ModelMultipleChoices = Model.multipleChoices;
                }
                updateRegistration(7, ModelMultipleChoices);
        }
        if ((dirtyFlags & 0x700L) != 0) {
                if (Model != null) {
                    // read Model.maxChoice
                    ModelMaxChoice = Model.maxChoice;
                }
                updateRegistration(8, ModelMaxChoice);


                if (ModelMaxChoice != null) {
                    // read Model.maxChoice.get()
                    ModelMaxChoiceGet = ModelMaxChoice.get();
                }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x608L) != 0) {
        // Both containers get the same orientation value, so a change to the model's orientation
        // affects lstChoice and radioGroup alike.
        this.lstChoice.setOrientation(ModelOrientationGet);
        this.radioGroup.setOrientation(ModelOrientationGet);
    }
    if ((dirtyFlags & 0x640L) != 0) {
        this.lstChoice.setVisibility(lstChoiceVisibility);
        this.radioGroup.setVisibility(radioGroupVisibility);
    }
    if ((dirtyFlags & 0x680L) != 0) {
        // Example: a put into multipleChoices sets 0x80, which matches only 0x680, so only
        // lstChoice is passed to setChoice and radioGroup is left untouched.
        com.quaberen.agmegm.classes.SubVote.setChoice(this.lstChoice, ModelMultipleChoices);
    }
    if ((dirtyFlags & 0x601L) != 0) {
        // Both containers receive the same AgendaAndVote value. When both are dirty, lstChoice
        // gets it after its setChoice, but radioGroup gets it before its setChoice.
        com.quaberen.agmegm.classes.SubVote.setVoteAgenda(this.lstChoice, ModelAgendaAndVoteGet);
        com.quaberen.agmegm.classes.SubVote.setVoteAgenda(this.radioGroup, ModelAgendaAndVoteGet);
    }
    if ((dirtyFlags & 0x600L) != 0) {
        com.quaberen.agmegm.classes.SubVote.setOnExpandClickListener(this.mboundView0, ModelOnExpandClickComQuaberenAgmegmClassesSubVoteOnExpandClickListener);
    }
    if ((dirtyFlags & 0x604L) != 0) {
        com.quaberen.agmegm.classes.SubVote.setChoice(this.radioGroup, ModelSingleChoices);
    }
    if ((dirtyFlags & 0x620L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRemark, ModelTxtRemarkGet);
    }
    if ((dirtyFlags & 0x700L) != 0) {
        // When both bits are dirty, for example after setModel, txtRemark first gets its text and
        // then goes through setMaxChoice, so whatever setMaxChoice writes to that view comes last.
        com.quaberen.agmegm.classes.SubVote.setMaxChoice(this.txtRemark, ModelMaxChoiceGet);
    }
    if ((dirtyFlags & 0x602L) != 0) {
        // The meeting type is read only in the share branch, so it is null here unless 0x602
        // matched, in which case this adapter runs too.
        com.quaberen.agmegm.classes.SubVote.setShare(this.txtShare, ModelMeetingType, ModelShareGet);
    }
    if ((dirtyFlags & 0x610L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserTitle, ModelUserTitleGet);
    }
  }
  // Listener Stub Implementations
  public static class OnExpandClickListenerImpl implements com.quaberen.agmegm.classes.SubVote.OnExpandClickListener{
        /**
         * The model that clicks are forwarded to; it is replaced on each pass where 0x600 matches.
         */
        private com.quaberen.agmegm.classes.SubVote.ViewModel value;
            /**
             * Returning null for a null model lets executeBindings hand the adapter no listener at
             * all.
             */
            public OnExpandClickListenerImpl setValue(com.quaberen.agmegm.classes.SubVote.ViewModel value) {
                this.value = value;
                return value == null ? null : this;
            }
            /**
             * Passes position and isExpanded through unchanged. executeBindings calls setValue
             * only with a non-null model, so value is set whenever this object has been handed
             * out.
             */
            @Override
            public void onClick(int position, int isExpanded){
                this.value.onExpandClick(position, isExpanded); 
            }
    }
        // dirty flag
        private  long mDirtyFlags = 0xffffffffffffffffL;
}
