/*
 * Binds a PIN-entry screen layout to a PINCodeViewModel. It maps the layout's views once, observes
 * the view model's LiveData fields, and copies their current values into six PIN text views, a
 * keypad, several labels and a set of visibility toggles. Changes come in through onFieldChange
 * and setViewModel, which only OR a bit into the shared mDirtyFlags word; executeBindings later
 * takes and clears that word and updates just the views whose bits are set. invalidateAll sets one
 * catch-all bit that every update mask also contains, which forces a full rebind. Clicks and key
 * presses go the other way, through small listener classes and one numbered callback that forward
 * to the view model, while the included topbar binding is invalidated, rebound and given the same
 * lifecycle owner alongside this one.
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;

/**
 * Implements the numbered-callback Listener so that the OnClickListener built in the constructor
 * can send clicks back into _internalCallbackOnClick on this same object, which then reads
 * whatever view model is current at click time.
 */
public class ActivityPincodeBindingImpl extends ActivityPincodeBinding implements com.quaberen.agmegm.generated.callback.OnClickListener.Listener {

    /**
     * Describes the single included layout: the topbar layout is inflated inside the view at
     * bindings index 0, and its own binding object is stored at index 16 of the 19-slot bindings
     * array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by resource id instead of by binding tag; they take the last two slots, 17 and
     * 18, which the private constructor passes to the superclass without clearing any tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 19 is the total slot count, indices 0 to 18, and must agree with the count given to
        // mapBindings and to the superclass constructor, or the casts below would read the wrong
        // slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // Arguments are the include's layout name, its slot in the bindings array and its layout
        // resource, all for the include that sits under slot 0.
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {16},
            new int[] {R.layout.topbar});
        // buttonArea goes to slot 17 and number_area to slot 18; these two are the RelativeLayout
        // and FrameLayout casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonArea, 17);
        sViewsWithIds.put(R.id.number_area, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView0 is the root ConstraintLayout from slot 0 and mboundView3 the inner one from slot
     * 3; they are kept here because the superclass does not receive them, and mboundView3's
     * visibility follows pinCodeVisibility.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // listeners
    @Nullable
    private OnClickListenerImpl mViewModelOnReadPolicyAndroidViewViewOnClickListener;
    /**
     * Cached forwarder to onForgotPin, created on first use in executeBindings and then reused
     * with each new view model; the field above it does the same for onReadPolicy.
     */
    @Nullable
    private OnClickListenerImpl1 mViewModelOnForgotPinAndroidViewViewOnClickListener;
    /**
     * Cached forwarder that passes keypad key presses to onKeypadNumberClick; created lazily and
     * reused across rebinds like the click forwarders.
     */
    @Nullable
    private KeyPressListenerImpl mViewModelOnKeypadNumberClickComQuaberenAgmegmUtilityKeypadNumberKeyPressListener;
    /**
     * Cached Runnable that calls resetPin; it is handed to the keypad through setResetNumber
     * during executeBindings.
     */
    @Nullable
    private RunnableImpl mViewModelResetPinJavaLangRunnable;

    /**
     * mapBindings walks the inflated root and fills a 19-element array, using sIncludes for the
     * topbar and sViewsWithIds for the two id-only views, before the private constructor takes
     * each slot apart.
     */
    public ActivityPincodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegating keeps the mapping in one place, so the field casts in the private constructor
        // always see the array just built for this root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the mapped views; each cast must match what the layout puts in that slot, and a
     * mismatch surfaces as a ClassCastException when the binding is created.
     */
    private ActivityPincodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed to the superclass in a fixed positional order, for example slot 4 to
        // edtPIN1 up to slot 9 for edtPIN6, slot 15 for the keypad and slot 16 for the topbar
        // binding.
        super(bindingComponent, root, 19
            , (android.widget.RelativeLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (com.quaberen.agmegm.utility.KeypadNumber) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[18]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Tags on the bound views are cleared once mapping is done, for each of the six PIN views,
        // the keypad and the labels below.
        this.edtPIN1.setTag(null);
        this.edtPIN2.setTag(null);
        this.edtPIN3.setTag(null);
        this.edtPIN4.setTag(null);
        this.edtPIN5.setTag(null);
        this.edtPIN6.setTag(null);
        this.keypadNumber.setTag(null);
        // The root is kept locally because it is not among the superclass fields; its tag is
        // cleared like the others.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.moreContract.setTag(null);
        // Ties the included topbar binding to this one; its change notifications then reach
        // onFieldChange under local id 15.
        setContainedBinding(this.topbar);
        this.txtForget.setTag(null);
        this.txtLabelContact.setTag(null);
        this.txtReadPolicy.setTag(null);
        this.txtTel.setTag(null);
        this.txtTitle.setTag(null);
        this.txtVerifyNumber.setTag(null);
        // Stores this binding on the root view so the root can later be mapped back to the binding
        // object.
        setRootTag(root);
        // listeners
        mCallback3 = new com.quaberen.agmegm.generated.callback.OnClickListener(this, 1);
        // Runs after the callback line above because the first executeBindings pass, triggered by
        // the full-invalidate bit, attaches that callback to edtPIN1; if the order were swapped
        // the first pass would attach null.
        invalidateAll();
    }

    /**
     * Forces every view, and the topbar, to be refreshed on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 20 (0x100000) is part of every mask in
                // executeBindings, so any bits it overwrites would have been covered anyway. This
                // also replaces the all-ones start value of mDirtyFlags, because field
                // initialisers run before this constructor body calls here.
                mDirtyFlags = 0x100000L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        topbar.invalidateAll();
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    /**
     * Reports work outstanding when either this binding or the topbar binding has dirty flags; the
     * topbar check runs outside the lock because it guards a different object.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bit 15, which only marks a topbar change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 9, the view model, is recognised; any other id returns false and leaves the
     * binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            // A value of the wrong type for id 9 throws ClassCastException here instead of
            // returning false.
            setViewModel((com.quaberen.agmegm.viewModel.PINCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the view model and marks every view that reads from it as stale through bit 19.
     */
    @Override
    public void setViewModel(@Nullable com.quaberen.agmegm.viewModel.PINCodeViewModel ViewModel) {
        // The field is written outside the lock; executeBindings reads it once per pass into a
        // local.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80000 is bit 19; every per-field mask in executeBindings includes it, so all
            // LiveData reads, observer registrations and listeners are redone for the new model.
            mDirtyFlags |= 0x80000L;
        }
        // Tells observers of this binding that variable 9 changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Passes the same lifecycle owner to the topbar so that its LiveData observation follows the
     * same lifecycle as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Entry point for change notifications from the observed LiveData and from the topbar. The
     * local id is the slot number used in updateLiveDataRegistration, so slot 3 is always title
     * and slot 18 textReadPolicy; returning true tells the caller a bit was set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case casts to the type registered for that slot; the slots and the flag bits match
        // one to one, with slot N setting bit 1 shifted left by N.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTxtTelContract((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelPin4Drawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeViewModelKeyboardVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelPin1Drawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 5 :
                return onChangeViewModelTxtPinCodeVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelTitleVerifyNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelPinCodeVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelPin5Drawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 9 :
                return onChangeViewModelTextContract((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelPin2Drawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 11 :
                return onChangeViewModelPin6Drawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 12 :
                return onChangeViewModelMoreContractVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 13 :
                return onChangeViewModelTextForget((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 14 :
                return onChangeViewModelPin3Drawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 15 :
                return onChangeTopbar((com.quaberen.agmegm.databinding.TopbarBinding) object, fieldId);
            case 16 :
                return onChangeViewModelReadPolicyVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 17 :
                return onChangeViewModelForgotVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 18 :
                return onChangeViewModelTextReadPolicy((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Ids outside 0 to 18 are ignored and report no change.
        return false;
    }
    /**
     * Only field id 0, meaning the observed object as a whole changed, sets the bit; any other
     * field id returns false. For example, a new txtTelContract value arrives as slot 0 with field
     * id 0 and sets 0x1.
     */
    private boolean onChangeViewModelTxtTelContract(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTxtTelContract, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, pin4Drawable: sets 0x2, which the 0x180002 masks test to reload and reapply the
     * drawable on edtPIN4.
     */
    private boolean onChangeViewModelPin4Drawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelPin4Drawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, keyboardVisibility: sets 0x4, tested by 0x180004 to change the keypad's visibility.
     */
    private boolean onChangeViewModelKeyboardVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelKeyboardVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, title: sets 0x8, which later drives txtTitle's text as a resource id.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, pin1Drawable: sets 0x10 for edtPIN1's start drawable.
     */
    private boolean onChangeViewModelPin1Drawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelPin1Drawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, txtPinCodeVisibility: sets 0x20, which controls txtVerifyNumber's visibility, not
     * its text.
     */
    private boolean onChangeViewModelTxtPinCodeVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTxtPinCodeVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, titleVerifyNumber: sets 0x40 for the String text of txtVerifyNumber.
     */
    private boolean onChangeViewModelTitleVerifyNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleVerifyNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, pinCodeVisibility: sets 0x80 for the inner layout mboundView3.
     */
    private boolean onChangeViewModelPinCodeVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelPinCodeVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, pin5Drawable: sets 0x100 for edtPIN5.
     */
    private boolean onChangeViewModelPin5Drawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelPin5Drawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, textContract: sets 0x200 for txtLabelContact's text resource.
     */
    private boolean onChangeViewModelTextContract(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTextContract, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, pin2Drawable: sets 0x400 for edtPIN2.
     */
    private boolean onChangeViewModelPin2Drawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelPin2Drawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, pin6Drawable: sets 0x800 for edtPIN6.
     */
    private boolean onChangeViewModelPin6Drawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelPin6Drawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, moreContractVisibility: sets 0x1000 for the moreContract view.
     */
    private boolean onChangeViewModelMoreContractVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMoreContractVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, textForget: sets 0x2000 for txtForget's text resource, which is separate from its
     * visibility in slot 17.
     */
    private boolean onChangeViewModelTextForget(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTextForget, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, pin3Drawable: sets 0x4000 for edtPIN3.
     */
    private boolean onChangeViewModelPin3Drawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelPin3Drawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, the topbar: sets 0x8000, which makes hasPendingBindings report true. No mask in
     * executeBindings tests this bit; the topbar is refreshed by executeBindingsOn at the end of
     * every pass.
     */
    private boolean onChangeTopbar(com.quaberen.agmegm.databinding.TopbarBinding Topbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16, readPolicyVisibility: sets 0x10000, tested through 0x190000.
     */
    private boolean onChangeViewModelReadPolicyVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelReadPolicyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17, forgotVisibility: sets 0x20000, tested through 0x1a0000.
     */
    private boolean onChangeViewModelForgotVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelForgotVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18, textReadPolicy: sets 0x40000, tested through 0x1c0000.
     */
    private boolean onChangeViewModelTextReadPolicy(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTextReadPolicy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: first it reads each dirty LiveData value and re-registers its observer,
     * then it writes those values into the views. Both phases test the same mask for each field,
     * so a view is written only in a pass where its value was just read.
     */
    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets a bit for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once so that a setViewModel during the pass cannot mix values
        // from two models.
        com.quaberen.agmegm.viewModel.PINCodeViewModel viewModel = mViewModel;
        // Each LiveData, raw value and unboxed int starts as null or 0, which is what a view
        // receives when the view model or its LiveData is null.
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTxtTelContract = null;
        java.lang.Integer viewModelTxtTelContractGetValue = null;
        int viewModelTxtTelContractGetValueInt0 = 0;
        com.quaberen.agmegm.utility.KeypadNumber.KeyPressListener viewModelOnKeypadNumberClickComQuaberenAgmegmUtilityKeypadNumberKeyPressListener = null;
        android.view.View.OnClickListener viewModelOnReadPolicyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnForgotPinAndroidViewViewOnClickListener = null;
        java.lang.Runnable viewModelResetPinJavaLangRunnable = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelPin4Drawable = null;
        android.graphics.drawable.Drawable viewModelPin4DrawableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelKeyboardVisibility = null;
        java.lang.Integer viewModelKeyboardVisibilityGetValue = null;
        int viewModelKeyboardVisibilityGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTitle = null;
        java.lang.Integer viewModelTitleGetValue = null;
        int viewModelTitleGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelPin1Drawable = null;
        android.graphics.drawable.Drawable viewModelPin1DrawableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTxtPinCodeVisibility = null;
        java.lang.Integer viewModelTxtPinCodeVisibilityGetValue = null;
        int viewModelTxtPinCodeVisibilityGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitleVerifyNumber = null;
        java.lang.String viewModelTitleVerifyNumberGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelPinCodeVisibility = null;
        java.lang.Integer viewModelPinCodeVisibilityGetValue = null;
        int viewModelPinCodeVisibilityGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelPin5Drawable = null;
        android.graphics.drawable.Drawable viewModelPin5DrawableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTextContract = null;
        java.lang.Integer viewModelTextContractGetValue = null;
        int viewModelTextContractGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelPin2Drawable = null;
        android.graphics.drawable.Drawable viewModelPin2DrawableGetValue = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelPin6Drawable = null;
        android.graphics.drawable.Drawable viewModelPin6DrawableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMoreContractVisibility = null;
        java.lang.Integer viewModelMoreContractVisibilityGetValue = null;
        int viewModelMoreContractVisibilityGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTextForget = null;
        java.lang.Integer viewModelTextForgetGetValue = null;
        int viewModelTextForgetGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelPin3Drawable = null;
        android.graphics.drawable.Drawable viewModelPin3DrawableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelReadPolicyVisibility = null;
        java.lang.Integer viewModelReadPolicyVisibilityGetValue = null;
        int viewModelReadPolicyVisibilityGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelForgotVisibility = null;
        java.lang.Integer viewModelForgotVisibilityGetValue = null;
        int viewModelForgotVisibilityGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTextReadPolicy = null;
        java.lang.String viewModelTextReadPolicyGetValue = null;

        // 0x1f7fff covers bits 0 to 20 except bit 15 (0x1fffff minus 0x8000), so a topbar-only
        // change skips all view-model reads.
        if ((dirtyFlags & 0x1f7fffL) != 0) {


            // Each group mask is that field's own bit plus 0x80000 (new view model) plus 0x100000
            // (full invalidate); here 0x180001 means txtTelContract changed, the model was
            // replaced, or everything was invalidated.
            if ((dirtyFlags & 0x180001L) != 0) {

                    // With a null view model the LiveData stays null, and the registration below
                    // then clears slot 0.
                    if (viewModel != null) {
                        // read viewModel.txtTelContract
                        viewModelTxtTelContract = viewModel.txtTelContract;
                    }
                    // Points observer slot 0 at the current LiveData, so later value changes come
                    // back as onFieldChange with local id 0 and set bit 0x1.
                    updateLiveDataRegistration(0, viewModelTxtTelContract);


                    // A null LiveData leaves the value null. safeUnbox below turns a null Integer
                    // into 0, so txtTel then receives 0 instead of a NullPointerException
                    // occurring on unboxing.
                    if (viewModelTxtTelContract != null) {
                        // read viewModel.txtTelContract.getValue()
                        viewModelTxtTelContractGetValue = viewModelTxtTelContract.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.txtTelContract.getValue())
                    viewModelTxtTelContractGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTxtTelContractGetValue);
            }
            // Listeners depend only on which view model is bound, so their mask is just the
            // view-model and invalidate bits, 0x180000, and LiveData changes never rebuild them.
            if ((dirtyFlags & 0x180000L) != 0) {


                // Each cached forwarder is created on first use and re-pointed at the current
                // model. setValue returns the forwarder itself here because the model is non-null;
                // when the model is null these locals stay null and the views below lose their
                // listeners.
                if (viewModel != null) {
                    // read viewModel::onKeypadNumberClick
                    viewModelOnKeypadNumberClickComQuaberenAgmegmUtilityKeypadNumberKeyPressListener = (((mViewModelOnKeypadNumberClickComQuaberenAgmegmUtilityKeypadNumberKeyPressListener == null) ? (mViewModelOnKeypadNumberClickComQuaberenAgmegmUtilityKeypadNumberKeyPressListener = new KeyPressListenerImpl()) : mViewModelOnKeypadNumberClickComQuaberenAgmegmUtilityKeypadNumberKeyPressListener).setValue(viewModel));
                    // read viewModel::onReadPolicy
                    viewModelOnReadPolicyAndroidViewViewOnClickListener = (((mViewModelOnReadPolicyAndroidViewViewOnClickListener == null) ? (mViewModelOnReadPolicyAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnReadPolicyAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onForgotPin
                    viewModelOnForgotPinAndroidViewViewOnClickListener = (((mViewModelOnForgotPinAndroidViewViewOnClickListener == null) ? (mViewModelOnForgotPinAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnForgotPinAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::resetPin
                    viewModelResetPinJavaLangRunnable = (((mViewModelResetPinJavaLangRunnable == null) ? (mViewModelResetPinJavaLangRunnable = new RunnableImpl()) : mViewModelResetPinJavaLangRunnable).setValue(viewModel));
                }
            }
            // Drawables are not unboxed; a null drawable is passed through unchanged to
            // setDrawableStart.
            if ((dirtyFlags & 0x180002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin4Drawable
                        viewModelPin4Drawable = viewModel.pin4Drawable;
                    }
                    updateLiveDataRegistration(1, viewModelPin4Drawable);


                    if (viewModelPin4Drawable != null) {
                        // read viewModel.pin4Drawable.getValue()
                        viewModelPin4DrawableGetValue = viewModelPin4Drawable.getValue();
                    }
            }
            // A null keyboardVisibility becomes 0 through safeUnbox, which equals View.VISIBLE, so
            // the keypad is shown when the value is missing.
            if ((dirtyFlags & 0x180004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.keyboardVisibility
                        viewModelKeyboardVisibility = viewModel.keyboardVisibility;
                    }
                    updateLiveDataRegistration(2, viewModelKeyboardVisibility);


                    if (viewModelKeyboardVisibility != null) {
                        // read viewModel.keyboardVisibility.getValue()
                        viewModelKeyboardVisibilityGetValue = viewModelKeyboardVisibility.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.keyboardVisibility.getValue())
                    viewModelKeyboardVisibilityGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelKeyboardVisibilityGetValue);
            }
            // The title Integer is unboxed and later passed to TextView.setText(int), which treats
            // it as a string resource id.
            if ((dirtyFlags & 0x180008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    updateLiveDataRegistration(3, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.title.getValue())
                    viewModelTitleGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTitleGetValue);
            }
            // Slot 4 holds pin1Drawable; the slot numbers follow the flag bits, not the PIN
            // position, so pin1 uses slot 4 and pin4 uses slot 1.
            if ((dirtyFlags & 0x180010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin1Drawable
                        viewModelPin1Drawable = viewModel.pin1Drawable;
                    }
                    updateLiveDataRegistration(4, viewModelPin1Drawable);


                    if (viewModelPin1Drawable != null) {
                        // read viewModel.pin1Drawable.getValue()
                        viewModelPin1DrawableGetValue = viewModelPin1Drawable.getValue();
                    }
            }
            // txtPinCodeVisibility is unboxed like the other visibility values, so null again
            // becomes 0, which is View.VISIBLE.
            if ((dirtyFlags & 0x180020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.txtPinCodeVisibility
                        viewModelTxtPinCodeVisibility = viewModel.txtPinCodeVisibility;
                    }
                    updateLiveDataRegistration(5, viewModelTxtPinCodeVisibility);


                    if (viewModelTxtPinCodeVisibility != null) {
                        // read viewModel.txtPinCodeVisibility.getValue()
                        viewModelTxtPinCodeVisibilityGetValue = viewModelTxtPinCodeVisibility.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.txtPinCodeVisibility.getValue())
                    viewModelTxtPinCodeVisibilityGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTxtPinCodeVisibilityGetValue);
            }
            // titleVerifyNumber is a String LiveData, so it is passed on as is with no unboxing.
            if ((dirtyFlags & 0x180040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleVerifyNumber
                        viewModelTitleVerifyNumber = viewModel.titleVerifyNumber;
                    }
                    updateLiveDataRegistration(6, viewModelTitleVerifyNumber);


                    if (viewModelTitleVerifyNumber != null) {
                        // read viewModel.titleVerifyNumber.getValue()
                        viewModelTitleVerifyNumberGetValue = viewModelTitleVerifyNumber.getValue();
                    }
            }
            // Slot 7 is re-registered here, and its unboxed value later sets mboundView3's
            // visibility.
            if ((dirtyFlags & 0x180080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pinCodeVisibility
                        viewModelPinCodeVisibility = viewModel.pinCodeVisibility;
                    }
                    updateLiveDataRegistration(7, viewModelPinCodeVisibility);


                    if (viewModelPinCodeVisibility != null) {
                        // read viewModel.pinCodeVisibility.getValue()
                        viewModelPinCodeVisibilityGetValue = viewModelPinCodeVisibility.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.pinCodeVisibility.getValue())
                    viewModelPinCodeVisibilityGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPinCodeVisibilityGetValue);
            }
            // Same read-and-register steps for pin5Drawable in slot 8.
            if ((dirtyFlags & 0x180100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin5Drawable
                        viewModelPin5Drawable = viewModel.pin5Drawable;
                    }
                    updateLiveDataRegistration(8, viewModelPin5Drawable);


                    if (viewModelPin5Drawable != null) {
                        // read viewModel.pin5Drawable.getValue()
                        viewModelPin5DrawableGetValue = viewModelPin5Drawable.getValue();
                    }
            }
            // textContract is an Integer used as a string resource id for txtLabelContact.
            if ((dirtyFlags & 0x180200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.textContract
                        viewModelTextContract = viewModel.textContract;
                    }
                    updateLiveDataRegistration(9, viewModelTextContract);


                    if (viewModelTextContract != null) {
                        // read viewModel.textContract.getValue()
                        viewModelTextContractGetValue = viewModelTextContract.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.textContract.getValue())
                    viewModelTextContractGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTextContractGetValue);
            }
            // pin2Drawable in slot 10; the mask 0x180400 is 0x400 plus the two shared bits.
            if ((dirtyFlags & 0x180400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin2Drawable
                        viewModelPin2Drawable = viewModel.pin2Drawable;
                    }
                    updateLiveDataRegistration(10, viewModelPin2Drawable);


                    if (viewModelPin2Drawable != null) {
                        // read viewModel.pin2Drawable.getValue()
                        viewModelPin2DrawableGetValue = viewModelPin2Drawable.getValue();
                    }
            }
            // pin6Drawable in slot 11, with mask 0x180800.
            if ((dirtyFlags & 0x180800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin6Drawable
                        viewModelPin6Drawable = viewModel.pin6Drawable;
                    }
                    updateLiveDataRegistration(11, viewModelPin6Drawable);


                    if (viewModelPin6Drawable != null) {
                        // read viewModel.pin6Drawable.getValue()
                        viewModelPin6DrawableGetValue = viewModelPin6Drawable.getValue();
                    }
            }
            // moreContractVisibility in slot 12, with mask 0x181000.
            if ((dirtyFlags & 0x181000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.moreContractVisibility
                        viewModelMoreContractVisibility = viewModel.moreContractVisibility;
                    }
                    updateLiveDataRegistration(12, viewModelMoreContractVisibility);


                    if (viewModelMoreContractVisibility != null) {
                        // read viewModel.moreContractVisibility.getValue()
                        viewModelMoreContractVisibilityGetValue = viewModelMoreContractVisibility.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.moreContractVisibility.getValue())
                    viewModelMoreContractVisibilityGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMoreContractVisibilityGetValue);
            }
            // textForget in slot 13, with mask 0x182000; it sets only txtForget's text.
            if ((dirtyFlags & 0x182000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.textForget
                        viewModelTextForget = viewModel.textForget;
                    }
                    updateLiveDataRegistration(13, viewModelTextForget);


                    if (viewModelTextForget != null) {
                        // read viewModel.textForget.getValue()
                        viewModelTextForgetGetValue = viewModelTextForget.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.textForget.getValue())
                    viewModelTextForgetGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTextForgetGetValue);
            }
            // pin3Drawable in slot 14, with mask 0x184000; slot 15 is skipped because it belongs
            // to the topbar.
            if ((dirtyFlags & 0x184000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin3Drawable
                        viewModelPin3Drawable = viewModel.pin3Drawable;
                    }
                    updateLiveDataRegistration(14, viewModelPin3Drawable);


                    if (viewModelPin3Drawable != null) {
                        // read viewModel.pin3Drawable.getValue()
                        viewModelPin3DrawableGetValue = viewModelPin3Drawable.getValue();
                    }
            }
            // 0x190000 is 0x10000 for readPolicyVisibility plus 0x80000 and 0x100000; registration
            // uses slot 16 for the same reason.
            if ((dirtyFlags & 0x190000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.readPolicyVisibility
                        viewModelReadPolicyVisibility = viewModel.readPolicyVisibility;
                    }
                    updateLiveDataRegistration(16, viewModelReadPolicyVisibility);


                    if (viewModelReadPolicyVisibility != null) {
                        // read viewModel.readPolicyVisibility.getValue()
                        viewModelReadPolicyVisibilityGetValue = viewModelReadPolicyVisibility.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.readPolicyVisibility.getValue())
                    viewModelReadPolicyVisibilityGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelReadPolicyVisibilityGetValue);
            }
            // 0x1a0000 is 0x20000 for forgotVisibility plus the two shared bits.
            if ((dirtyFlags & 0x1a0000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.forgotVisibility
                        viewModelForgotVisibility = viewModel.forgotVisibility;
                    }
                    updateLiveDataRegistration(17, viewModelForgotVisibility);


                    if (viewModelForgotVisibility != null) {
                        // read viewModel.forgotVisibility.getValue()
                        viewModelForgotVisibilityGetValue = viewModelForgotVisibility.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.forgotVisibility.getValue())
                    viewModelForgotVisibilityGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelForgotVisibilityGetValue);
            }
            // 0x1c0000 is 0x40000 for textReadPolicy plus the two shared bits; this String goes to
            // txtReadPolicy through the text adapter.
            if ((dirtyFlags & 0x1c0000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.textReadPolicy
                        viewModelTextReadPolicy = viewModel.textReadPolicy;
                    }
                    updateLiveDataRegistration(18, viewModelTextReadPolicy);


                    if (viewModelTextReadPolicy != null) {
                        // read viewModel.textReadPolicy.getValue()
                        viewModelTextReadPolicyGetValue = viewModelTextReadPolicy.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x180010L) != 0) {

            // Applies the start drawable read in the matching block above, clearing it when the
            // value is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.edtPIN1, viewModelPin1DrawableGetValue);
        }
        // Bit 20 alone is tested because mCallback3 never changes, so it is attached only after
        // invalidateAll. Replacing the view model does not re-attach it, and none is needed, since
        // the callback looks up mViewModel when clicked.
        if ((dirtyFlags & 0x100000L) != 0) {

            this.edtPIN1.setOnClickListener(mCallback3);
        }
        // Each PIN view has its own mask, so changing one drawable rewrites only that view.
        if ((dirtyFlags & 0x180400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.edtPIN2, viewModelPin2DrawableGetValue);
        }
        if ((dirtyFlags & 0x184000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.edtPIN3, viewModelPin3DrawableGetValue);
        }
        if ((dirtyFlags & 0x180002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.edtPIN4, viewModelPin4DrawableGetValue);
        }
        if ((dirtyFlags & 0x180100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.edtPIN5, viewModelPin5DrawableGetValue);
        }
        if ((dirtyFlags & 0x180800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.edtPIN6, viewModelPin6DrawableGetValue);
        }
        // Listeners are written together under the view-model mask; a null view model sets each of
        // them to null.
        if ((dirtyFlags & 0x180000L) != 0) {

            // The keypad gets both the reset Runnable and the key-press forwarder from the same
            // view model.
            this.keypadNumber.setResetNumber(viewModelResetPinJavaLangRunnable);
            this.keypadNumber.setOnKeyPressListener(viewModelOnKeypadNumberClickComQuaberenAgmegmUtilityKeypadNumberKeyPressListener);
            this.txtForget.setOnClickListener(viewModelOnForgotPinAndroidViewViewOnClickListener);
            this.txtReadPolicy.setOnClickListener(viewModelOnReadPolicyAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x180004L) != 0) {

            // The int goes directly to setVisibility; 0 is View.VISIBLE.
            this.keypadNumber.setVisibility(viewModelKeyboardVisibilityGetValueInt0);
        }
        if ((dirtyFlags & 0x180080L) != 0) {

            // mboundView3 is the inner layout at slot 3, whose visibility follows
            // pinCodeVisibility.
            this.mboundView3.setVisibility(viewModelPinCodeVisibilityGetValueInt0);
        }
        if ((dirtyFlags & 0x181000L) != 0) {

            this.moreContract.setVisibility(viewModelMoreContractVisibilityGetValueInt0);
        }
        if ((dirtyFlags & 0x182000L) != 0) {

            // Uses the int overload of setText, so the value is a string resource id, not text to
            // display.
            this.txtForget.setText(viewModelTextForgetGetValueInt0);
        }
        if ((dirtyFlags & 0x1a0000L) != 0) {

            // Text and visibility of txtForget have separate masks, so each updates independently.
            this.txtForget.setVisibility(viewModelForgotVisibilityGetValueInt0);
        }
        if ((dirtyFlags & 0x180200L) != 0) {

            // txtLabelContact also takes a resource id from textContract.
            this.txtLabelContact.setText(viewModelTextContractGetValueInt0);
        }
        if ((dirtyFlags & 0x1c0000L) != 0) {

            // The String overload goes through the data-binding text adapter, unlike the
            // resource-id calls above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtReadPolicy, viewModelTextReadPolicyGetValue);
        }
        if ((dirtyFlags & 0x190000L) != 0) {

            // Visibility of txtReadPolicy follows bit 16 independently of its text in bit 18.
            this.txtReadPolicy.setVisibility(viewModelReadPolicyVisibilityGetValueInt0);
        }
        if ((dirtyFlags & 0x180001L) != 0) {

            // txtTel's text comes from txtTelContract, used as a resource id.
            this.txtTel.setText(viewModelTxtTelContractGetValueInt0);
        }
        if ((dirtyFlags & 0x180008L) != 0) {

            // txtTitle's text comes from title, used as a resource id.
            this.txtTitle.setText(viewModelTitleGetValueInt0);
        }
        if ((dirtyFlags & 0x180040L) != 0) {

            // txtVerifyNumber shows the String from titleVerifyNumber.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVerifyNumber, viewModelTitleVerifyNumberGetValue);
        }
        if ((dirtyFlags & 0x180020L) != 0) {

            // Its visibility comes from txtPinCodeVisibility, so the text and its visibility are
            // separate LiveData values.
            this.txtVerifyNumber.setVisibility(viewModelTxtPinCodeVisibilityGetValueInt0);
        }
          // Runs on every pass regardless of flags, so the topbar binding gets its chance to run
          // its own pending bindings each time this one runs.
          executeBindingsOn(topbar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model this forwarder calls; it is reassigned by setValue on each rebind that
         * replaces the model.
         */
        private com.quaberen.agmegm.viewModel.PINCodeViewModel value;
        /**
         * Returns null for a null model so the caller can hand the result straight to a view and
         * clear its listener.
         */
        public OnClickListenerImpl setValue(com.quaberen.agmegm.viewModel.PINCodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Passes the clicked view straight through to onReadPolicy.
            this.value.onReadPolicy(arg0); 
        }
    }
    /**
     * Same pattern as the class above, but it calls onForgotPin; it is attached to txtForget.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quaberen.agmegm.viewModel.PINCodeViewModel value;
        /**
         * Stores the model and returns null for null, matching the other forwarders.
         */
        public OnClickListenerImpl1 setValue(com.quaberen.agmegm.viewModel.PINCodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Passes the clicked view through to onForgotPin.
            this.value.onForgotPin(arg0); 
        }
    }
    /**
     * Adapts the keypad's KeyPressListener to the view model; it is attached through
     * setOnKeyPressListener.
     */
    public static class KeyPressListenerImpl implements com.quaberen.agmegm.utility.KeypadNumber.KeyPressListener{
        private com.quaberen.agmegm.viewModel.PINCodeViewModel value;
        /**
         * Same null-returning setValue as the click forwarders.
         */
        public KeyPressListenerImpl setValue(com.quaberen.agmegm.viewModel.PINCodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onKeyPress(com.quaberen.agmegm.utility.KeypadNumber.Key arg0,int arg1,android.widget.TextView arg2) { 
            // The key, the int and the TextView supplied by the keypad are forwarded unchanged and
            // in the same order.
            this.value.onKeypadNumberClick(arg0,arg1,arg2); 
        }
    }
    /**
     * Wraps resetPin as a Runnable so that the keypad can trigger a reset without depending on the
     * view model type.
     */
    public static class RunnableImpl implements java.lang.Runnable{
        private com.quaberen.agmegm.viewModel.PINCodeViewModel value;
        /**
         * Same null-returning setValue as the other forwarders.
         */
        public RunnableImpl setValue(com.quaberen.agmegm.viewModel.PINCodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void run() { 
             this.value.resetPin(); 
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Reads the current view model once, at click time, not at bind time, so clicks always
        // reach the model bound when the click happens.
        com.quaberen.agmegm.viewModel.PINCodeViewModel viewModel = mViewModel;



        // sourceId is not checked because only one numbered callback, id 1, is created in this
        // class.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Clicks on edtPIN1 go to onPINCodeClick with the clicked view; with no view model
            // bound the click is dropped.
            viewModel.onPINCodeClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.txtTelContract
        flag 1 (0x2L): viewModel.pin4Drawable
        flag 2 (0x4L): viewModel.keyboardVisibility
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.pin1Drawable
        flag 5 (0x20L): viewModel.txtPinCodeVisibility
        flag 6 (0x40L): viewModel.titleVerifyNumber
        flag 7 (0x80L): viewModel.pinCodeVisibility
        flag 8 (0x100L): viewModel.pin5Drawable
        flag 9 (0x200L): viewModel.textContract
        flag 10 (0x400L): viewModel.pin2Drawable
        flag 11 (0x800L): viewModel.pin6Drawable
        flag 12 (0x1000L): viewModel.moreContractVisibility
        flag 13 (0x2000L): viewModel.textForget
        flag 14 (0x4000L): viewModel.pin3Drawable
        flag 15 (0x8000L): topbar
        flag 16 (0x10000L): viewModel.readPolicyVisibility
        flag 17 (0x20000L): viewModel.forgotVisibility
        flag 18 (0x40000L): viewModel.textReadPolicy
        flag 19 (0x80000L): viewModel
        flag 20 (0x100000L): null
    flag mapping end*/
}
