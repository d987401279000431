/*
 * Declares the typed view fields of the activity_reset_pwd layout and holds its ResetPwdViewModel
 * under the name model. The fields cover two buttons, the username EditText, logo, labels, the
 * panels and divider, and the included topbar, all final and assigned once in the constructor.
 * Every static inflate and bind overload resolves to R.layout.activity_reset_pwd through
 * ViewDataBinding and DataBindingUtil. setModel is abstract, so the extending binding decides how
 * the model reaches the views.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.viewModel.ResetPwdViewModel;

public abstract class ActivityResetPwdBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnFinish;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final EditText edtUsername;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final RelativeLayout sectionDiv;

  /**
   * A plain View rather than a specific widget type.
   */
  @NonNull
  public final View splitLine;

  /**
   * A nested binding for the included topbar layout, not a plain view.
   */
  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView txtCompanyTitle;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtPrefixUsername;

  @NonNull
  public final TextView txtRequireItem;

  @NonNull
  public final TextView txtRequireTitle;

  @NonNull
  public final TextView txtTagName;

  @NonNull
  public final TextView txtUsername;

  @NonNull
  public final LinearLayout userPasswordField;

  /**
   * The variable here is model, not viewModel, so callers use setModel and getModel; it stays null
   * until setModel runs.
   */
  @Bindable
  protected ResetPwdViewModel mModel;

  /**
   * Views arrive already found and cast, in this parameter order; many are TextView, so swapping
   * two would bind the wrong view without an error.
   */
  protected ActivityResetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, AppCompatButton btnFinish, LinearLayout buttonPanel,
      EditText edtUsername, ImageView imgLogo, RelativeLayout sectionDiv, View splitLine,
      TopbarBinding topbar, TextView tvText, TextView txtCompanyTitle, TextView txtDescription,
      TextView txtPrefixUsername, TextView txtRequireItem, TextView txtRequireTitle,
      TextView txtTagName, TextView txtUsername, LinearLayout userPasswordField) {
    // _localFieldCount tells the base class how many observables the extending binding will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnFinish = btnFinish;
    this.buttonPanel = buttonPanel;
    this.edtUsername = edtUsername;
    this.imgLogo = imgLogo;
    this.sectionDiv = sectionDiv;
    this.splitLine = splitLine;
    this.topbar = topbar;
    this.tvText = tvText;
    this.txtCompanyTitle = txtCompanyTitle;
    this.txtDescription = txtDescription;
    this.txtPrefixUsername = txtPrefixUsername;
    this.txtRequireItem = txtRequireItem;
    this.txtRequireTitle = txtRequireTitle;
    this.txtTagName = txtTagName;
    this.txtUsername = txtUsername;
    this.userPasswordField = userPasswordField;
  }

  public abstract void setModel(@Nullable ResetPwdViewModel model);

  @Nullable
  public ResetPwdViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the new tree is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResetPwdBinding>inflateInternal(inflater, R.layout.activity_reset_pwd, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the tree is returned detached and its root layout_ attributes
    // have no parent to resolve against.
    return ViewDataBinding.<ActivityResetPwdBinding>inflateInternal(inflater, R.layout.activity_reset_pwd, null, false, component);
  }

  public static ActivityResetPwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResetPwdBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of a tree inflated from activity_reset_pwd.
    return (ActivityResetPwdBinding)bind(component, view, R.layout.activity_reset_pwd);
  }
}
