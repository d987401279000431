/*
 * Gives typed access to the two text views of the participant_item layout and a bindable
 * ParticipantTypeItem model. The inflate and bind overloads all resolve through ViewDataBinding
 * with R.layout.participant_item, and the concrete subclass supplies setModel.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ParticipantTypeItem;

@SuppressWarnings("unchecked")
public abstract class ParticipantItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtEN;

  @NonNull
  public final TextView txtTH;

  /**
   * Set only by the subclass's setModel and returned by getModel.
   */
  @Bindable
  protected ParticipantTypeItem mModel;

  /**
   * txtEN and txtTH are final, so they are fixed for the binding's lifetime.
   */
  protected ParticipantItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtEN, TextView txtTH) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtEN = txtEN;
    this.txtTH = txtTH;
  }

  public abstract void setModel(@Nullable ParticipantTypeItem model);

  @Nullable
  public ParticipantTypeItem getModel() {
    return mModel;
  }

  @NonNull
  public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a root with attachToRoot false borrows its layout parameters without adding the view.
   */
  @NonNull
  @Deprecated
  public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ParticipantItemBinding>inflateInternal(inflater, R.layout.participant_item, root, attachToRoot, component);
  }

  @NonNull
  public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ParticipantItemBinding>inflateInternal(inflater, R.layout.participant_item, null, false, component);
  }

  public static ParticipantItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ParticipantItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from participant_item.
    return (ParticipantItemBinding)bind(component, view, R.layout.participant_item);
  }
}
