/*
 * Declares the typed view fields of the activity_pincode layout and holds its PINCodeViewModel.
 * The fields are six AppCompatTextView fields edtPIN1 to edtPIN6, a KeypadNumber, the included
 * topbar, surrounding layouts and labels, all final and set once by the constructor. Every static
 * inflate and bind overload resolves to R.layout.activity_pincode through ViewDataBinding and
 * DataBindingUtil. setViewModel is abstract, so the extending binding decides how the view model
 * reaches the views.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.KeypadNumber;
import com.quaberen.agmegm.viewModel.PINCodeViewModel;

public abstract class ActivityPincodeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout buttonArea;

  @NonNull
  public final AppCompatTextView edtPIN1;

  @NonNull
  public final AppCompatTextView edtPIN2;

  @NonNull
  public final AppCompatTextView edtPIN3;

  @NonNull
  public final AppCompatTextView edtPIN4;

  @NonNull
  public final AppCompatTextView edtPIN5;

  @NonNull
  public final AppCompatTextView edtPIN6;

  /**
   * KeypadNumber is a project view class from the utility package, held like any other view.
   */
  @NonNull
  public final KeypadNumber keypadNumber;

  @NonNull
  public final LinearLayout moreContract;

  @NonNull
  public final FrameLayout numberArea;

  /**
   * A nested binding for the included topbar layout, not a plain view.
   */
  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final AppCompatTextView txtForget;

  @NonNull
  public final TextView txtLabelContact;

  @NonNull
  public final AppCompatTextView txtReadPolicy;

  @NonNull
  public final TextView txtTel;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtVerifyNumber;

  /**
   * Stays null until setViewModel stores a value; getViewModel returns this field as is.
   */
  @Bindable
  protected PINCodeViewModel mViewModel;

  /**
   * The views arrive already found and cast by the extending binding, in this parameter order;
   * swapping two of the same type would bind the wrong view without any error.
   */
  protected ActivityPincodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout buttonArea, AppCompatTextView edtPIN1, AppCompatTextView edtPIN2,
      AppCompatTextView edtPIN3, AppCompatTextView edtPIN4, AppCompatTextView edtPIN5,
      AppCompatTextView edtPIN6, KeypadNumber keypadNumber, LinearLayout moreContract,
      FrameLayout numberArea, TopbarBinding topbar, AppCompatTextView txtForget,
      TextView txtLabelContact, AppCompatTextView txtReadPolicy, TextView txtTel, TextView txtTitle,
      TextView txtVerifyNumber) {
    // _localFieldCount tells the base class how many observables the extending binding will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonArea = buttonArea;
    this.edtPIN1 = edtPIN1;
    this.edtPIN2 = edtPIN2;
    this.edtPIN3 = edtPIN3;
    this.edtPIN4 = edtPIN4;
    this.edtPIN5 = edtPIN5;
    this.edtPIN6 = edtPIN6;
    this.keypadNumber = keypadNumber;
    this.moreContract = moreContract;
    this.numberArea = numberArea;
    this.topbar = topbar;
    this.txtForget = txtForget;
    this.txtLabelContact = txtLabelContact;
    this.txtReadPolicy = txtReadPolicy;
    this.txtTel = txtTel;
    this.txtTitle = txtTitle;
    this.txtVerifyNumber = txtVerifyNumber;
  }

  public abstract void setViewModel(@Nullable PINCodeViewModel viewModel);

  @Nullable
  public PINCodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPincodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the new tree is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPincodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPincodeBinding>inflateInternal(inflater, R.layout.activity_pincode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPincodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPincodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the tree is returned detached and its root layout_ attributes
    // have no parent to resolve against.
    return ViewDataBinding.<ActivityPincodeBinding>inflateInternal(inflater, R.layout.activity_pincode, null, false, component);
  }

  public static ActivityPincodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPincodeBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of a tree inflated from activity_pincode.
    return (ActivityPincodeBinding)bind(component, view, R.layout.activity_pincode);
  }
}
