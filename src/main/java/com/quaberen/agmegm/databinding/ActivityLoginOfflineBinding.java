/*
 * Declares the binding for the offline login layout. It keeps the screen's views as final fields,
 * among them two SingleChoiceItemBinding instances and a TopbarBinding for included layouts, and
 * holds the LoginOfflineViewModel variable named model. The constructor only stores the views
 * handed to it; setModel is left to a subclass, which writes values into the views. The static
 * inflate and bind overloads create or attach the binding for R.layout.activity_login_offline,
 * using DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.viewModel.LoginOfflineViewModel;

public abstract class ActivityLoginOfflineBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnFinish;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtTel;

  @NonNull
  public final EditText edtUsername;

  @NonNull
  public final RadioGroup groupMethod;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Binding for an included single-choice item layout, so its views are reached through this
   * object rather than directly.
   */
  @NonNull
  public final SingleChoiceItemBinding phoneChoice;

  @NonNull
  public final LinearLayout phoneField;

  @NonNull
  public final RelativeLayout sectionDiv;

  /**
   * Typed as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View splitLine;

  @NonNull
  public final TextView titleGroupChoiceLogin;

  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView txtCompanyTitle;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtForgotPwd;

  @NonNull
  public final TextView txtPassword;

  @NonNull
  public final TextView txtPrefixTel;

  @NonNull
  public final TextView txtPrefixUsername;

  @NonNull
  public final TextView txtRequireItem;

  @NonNull
  public final TextView txtRequireTitle;

  @NonNull
  public final TextView txtTagName;

  @NonNull
  public final TextView txtTel;

  @NonNull
  public final TextView txtUsername;

  /**
   * A second instance of the same included layout, kept apart from phoneChoice.
   */
  @NonNull
  public final SingleChoiceItemBinding userChoice;

  @NonNull
  public final LinearLayout userPasswordField;

  /**
   * Backing field for getModel; it stays null until a subclass's setModel stores a model.
   */
  @Bindable
  protected LoginOfflineViewModel mModel;

  /**
   * Views arrive in the order the parameters list them. The subclass must pass them in that same
   * order, because many parameters share a type and a swapped pair would still compile.
   */
  protected ActivityLoginOfflineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, AppCompatButton btnFinish, LinearLayout buttonPanel,
      EditText edtPassword, EditText edtTel, EditText edtUsername, RadioGroup groupMethod,
      ImageView imgLogo, SingleChoiceItemBinding phoneChoice, LinearLayout phoneField,
      RelativeLayout sectionDiv, View splitLine, TextView titleGroupChoiceLogin, TopbarBinding topbar,
      TextView tvText, TextView txtCompanyTitle, TextView txtDescription, TextView txtForgotPwd,
      TextView txtPassword, TextView txtPrefixTel, TextView txtPrefixUsername, TextView txtRequireItem,
      TextView txtRequireTitle, TextView txtTagName, TextView txtTel, TextView txtUsername,
      SingleChoiceItemBinding userChoice, LinearLayout userPasswordField) {
    // _localFieldCount tells the base class how many observed fields the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnFinish = btnFinish;
    this.buttonPanel = buttonPanel;
    this.edtPassword = edtPassword;
    this.edtTel = edtTel;
    this.edtUsername = edtUsername;
    this.groupMethod = groupMethod;
    this.imgLogo = imgLogo;
    this.phoneChoice = phoneChoice;
    this.phoneField = phoneField;
    this.sectionDiv = sectionDiv;
    this.splitLine = splitLine;
    this.titleGroupChoiceLogin = titleGroupChoiceLogin;
    this.topbar = topbar;
    this.tvText = tvText;
    this.txtCompanyTitle = txtCompanyTitle;
    this.txtDescription = txtDescription;
    this.txtForgotPwd = txtForgotPwd;
    this.txtPassword = txtPassword;
    this.txtPrefixTel = txtPrefixTel;
    this.txtPrefixUsername = txtPrefixUsername;
    this.txtRequireItem = txtRequireItem;
    this.txtRequireTitle = txtRequireTitle;
    this.txtTagName = txtTagName;
    this.txtTel = txtTel;
    this.txtUsername = txtUsername;
    this.userChoice = userChoice;
    this.userPasswordField = userPasswordField;
  }

  /**
   * Left to a subclass to implement; the parameter is nullable.
   */
  public abstract void setModel(@Nullable LoginOfflineViewModel model);

  @Nullable
  public LoginOfflineViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityLoginOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root, if given, supplies layout parameters and receives the view when attachToRoot is
    // true.
    return ViewDataBinding.<ActivityLoginOfflineBinding>inflateInternal(inflater, R.layout.activity_login_offline, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityLoginOfflineBinding>inflateInternal(inflater, R.layout.activity_login_offline, null, false, component);
  }

  @NonNull
  public static ActivityLoginOfflineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginOfflineBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of activity_login_offline; the result is cast to this
    // type.
    return (ActivityLoginOfflineBinding)bind(component, view, R.layout.activity_login_offline);
  }
}
