/*
 * Holds the views of the sub_vote layout, eight final view references filled once through the
 * protected constructor, along with the bindable SubVote.ViewModel that drives them. Callers get
 * an instance from one of the static inflate or bind overloads, which all resolve to
 * ViewDataBinding with R.layout.sub_vote, and then pass a model to setModel, which the concrete
 * subclass implements.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.SubVote;
import com.quaberen.agmegm.viewclass.RadioGroupCustom;

public abstract class SubVoteBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnExpand;

  @NonNull
  public final CardView expandView;

  @NonNull
  public final LinearLayout hiddenView;

  @NonNull
  public final LinearLayout lstChoice;

  @NonNull
  public final RadioGroupCustom radioGroup;

  @NonNull
  public final TextView txtRemark;

  @NonNull
  public final AppCompatTextView txtShare;

  @NonNull
  public final AppCompatTextView txtUserTitle;

  /**
   * Holds the model last passed to setModel. Here it is only read back by getModel, so it stays
   * null until a model is set.
   */
  @Bindable
  protected SubVote.ViewModel mModel;

  /**
   * Each view argument is stored as given in a final field, so these references stay the same for
   * the whole life of the binding.
   */
  protected SubVoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnExpand, CardView expandView, LinearLayout hiddenView, LinearLayout lstChoice,
      RadioGroupCustom radioGroup, TextView txtRemark, AppCompatTextView txtShare,
      AppCompatTextView txtUserTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExpand = btnExpand;
    this.expandView = expandView;
    this.hiddenView = hiddenView;
    this.lstChoice = lstChoice;
    this.radioGroup = radioGroup;
    this.txtRemark = txtRemark;
    this.txtShare = txtShare;
    this.txtUserTitle = txtUserTitle;
  }

  public abstract void setModel(@Nullable SubVote.ViewModel model);

  @Nullable
  public SubVote.ViewModel getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component. With attachToRoot true the inflated layout is added to
   * root; otherwise root, if given, only supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static SubVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.sub_vote, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static SubVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubVoteBinding>inflateInternal(inflater, R.layout.sub_vote, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static SubVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.sub_vote, null, false, component)
   */
  @NonNull
  @Deprecated
  public static SubVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SubVoteBinding>inflateInternal(inflater, R.layout.sub_vote, null, false, component);
  }

  /**
   * Wraps an already inflated sub_vote root view instead of inflating a new one, again using the
   * default component.
   */
  public static SubVoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static SubVoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library call returns the general ViewDataBinding type for the
    // sub_vote layout id.
    return (SubVoteBinding)bind(component, view, R.layout.sub_vote);
  }
}
