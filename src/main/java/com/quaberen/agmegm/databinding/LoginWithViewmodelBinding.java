/*
 * Holds typed handles to the views of the login_with_viewmodel layout, including a nested
 * TopbarBinding, plus a bindable LoginViewModel. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The object they return is a
 * subclass that implements setViewModel. This class itself only stores view references and returns
 * the model.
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
import com.quaberen.agmegm.viewModel.LoginViewModel;

@SuppressWarnings("unchecked")
public abstract class LoginWithViewmodelBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnFinish;

  @NonNull
  public final AppCompatButton btnScan;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final EditText edtInput;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final RelativeLayout sectionDiv;

  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView txtCompanyTitle;

  @NonNull
  public final TextView txtCondoNumber;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtLabel;

  @NonNull
  public final TextView txtRequireItem;

  @NonNull
  public final TextView txtRequireTitle;

  @NonNull
  public final TextView txtTagName;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * _localFieldCount sizes the table of observable slots the subclass registers; each view
   * argument is stored once and never reassigned, since every field is final.
   */
  protected LoginWithViewmodelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, AppCompatButton btnFinish, AppCompatButton btnScan,
      LinearLayout buttonPanel, EditText edtInput, ImageView imgLogo, RelativeLayout sectionDiv,
      TopbarBinding topbar, TextView tvText, TextView txtCompanyTitle, TextView txtCondoNumber,
      TextView txtDescription, TextView txtLabel, TextView txtRequireItem, TextView txtRequireTitle,
      TextView txtTagName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnFinish = btnFinish;
    this.btnScan = btnScan;
    this.buttonPanel = buttonPanel;
    this.edtInput = edtInput;
    this.imgLogo = imgLogo;
    this.sectionDiv = sectionDiv;
    this.topbar = topbar;
    this.tvText = tvText;
    this.txtCompanyTitle = txtCompanyTitle;
    this.txtCondoNumber = txtCondoNumber;
    this.txtDescription = txtDescription;
    this.txtLabel = txtLabel;
    this.txtRequireItem = txtRequireItem;
    this.txtRequireTitle = txtRequireTitle;
    this.txtTagName = txtTagName;
  }

  /**
   * Implementations store the model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LoginWithViewmodelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginWithViewmodelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters and the caller adds the
    // view itself.
    return ViewDataBinding.<LoginWithViewmodelBinding>inflateInternal(inflater, R.layout.login_with_viewmodel, root, attachToRoot, component);
  }

  @NonNull
  public static LoginWithViewmodelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginWithViewmodelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no parent layout parameters and is not attached.
    return ViewDataBinding.<LoginWithViewmodelBinding>inflateInternal(inflater, R.layout.login_with_viewmodel, null, false, component);
  }

  public static LoginWithViewmodelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginWithViewmodelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a login_with_viewmodel layout, since this layout id decides
    // which binding is built for it.
    return (LoginWithViewmodelBinding)bind(component, view, R.layout.login_with_viewmodel);
  }
}
