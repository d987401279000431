/*
 * Declares the bindable String for the single_choice_item layout, which has no named views, only
 * its root. The inflate and bind overloads all resolve through ViewDataBinding with
 * R.layout.single_choice_item, and the concrete subclass implements setTextChoice.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;

@SuppressWarnings("unchecked")
public abstract class SingleChoiceItemBinding extends ViewDataBinding {
  /**
   * Written by setTextChoice in the subclass and returned unchanged by getTextChoice.
   */
  @Bindable
  protected String mTextChoice;

  /**
   * No view fields to store, since the layout's only bound view is its root.
   */
  protected SingleChoiceItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTextChoice(@Nullable String textChoice);

  @Nullable
  public String getTextChoice() {
    return mTextChoice;
  }

  @NonNull
  public static SingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SingleChoiceItemBinding>inflateInternal(inflater, R.layout.single_choice_item, root, attachToRoot, component);
  }

  @NonNull
  public static SingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SingleChoiceItemBinding>inflateInternal(inflater, R.layout.single_choice_item, null, false, component);
  }

  public static SingleChoiceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SingleChoiceItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that is the root of single_choice_item.
    return (SingleChoiceItemBinding)bind(component, view, R.layout.single_choice_item);
  }
}
