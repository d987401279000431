/*
 * Holds direct references to the views of the verify_status_with_proxy layout, among them a
 * description TextView and a nested TopbarBinding for the top bar, plus a bindable
 * VerifyStatusViewModel. Instances come from the static inflate and bind methods, which hand the
 * layout id to ViewDataBinding helpers. The concrete subclass supplies the views through the
 * protected constructor and implements setViewModel.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.viewModel.VerifyStatusViewModel;

public abstract class VerifyStatusWithProxyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final AppCompatButton btnAddProxy;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final LinearLayout proxyName;

  /**
   * A nested binding for the top bar, with its own view-model setter, setTopbarViewModel.
   */
  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final TextView txtCompany;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtLabelCompany;

  @NonNull
  public final TextView txtLabelContact;

  @NonNull
  public final TextView txtLabelName;

  @NonNull
  public final TextView txtLabelProxyName;

  @NonNull
  public final TextView txtLabelReceiveProxy;

  @NonNull
  public final TextView txtLabelStock;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtSendProxyName;

  @NonNull
  public final TextView txtShare;

  @NonNull
  public final TextView txtTel;

  @NonNull
  public final TextView txtTitle;

  /**
   * This is null until a value is stored through setViewModel, and getViewModel hands it back
   * unchanged.
   */
  @Bindable
  protected VerifyStatusViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding to size its set of observed fields, and every view
   * argument is kept unchanged in its final field.
   */
  protected VerifyStatusWithProxyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAction, AppCompatButton btnAddProxy,
      ImageView imgStatus, LinearLayout proxyName, TopbarBinding topbar, TextView txtCompany,
      TextView txtDescription, TextView txtEmail, TextView txtLabelCompany,
      TextView txtLabelContact, TextView txtLabelName, TextView txtLabelProxyName,
      TextView txtLabelReceiveProxy, TextView txtLabelStock, TextView txtName,
      TextView txtSendProxyName, TextView txtShare, TextView txtTel, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.btnAddProxy = btnAddProxy;
    this.imgStatus = imgStatus;
    this.proxyName = proxyName;
    this.topbar = topbar;
    this.txtCompany = txtCompany;
    this.txtDescription = txtDescription;
    this.txtEmail = txtEmail;
    this.txtLabelCompany = txtLabelCompany;
    this.txtLabelContact = txtLabelContact;
    this.txtLabelName = txtLabelName;
    this.txtLabelProxyName = txtLabelProxyName;
    this.txtLabelReceiveProxy = txtLabelReceiveProxy;
    this.txtLabelStock = txtLabelStock;
    this.txtName = txtName;
    this.txtSendProxyName = txtSendProxyName;
    this.txtShare = txtShare;
    this.txtTel = txtTel;
    this.txtTitle = txtTitle;
  }

  /**
   * The concrete binding class implements this, and a null model is accepted.
   */
  public abstract void setViewModel(@Nullable VerifyStatusViewModel viewModel);

  @Nullable
  public VerifyStatusViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static VerifyStatusWithProxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. As with LayoutInflater, attachToRoot true adds the view
    // to root, while false only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerifyStatusWithProxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.verify_status_with_proxy and returns the binding for it,
    // typed as this class.
    return ViewDataBinding.<VerifyStatusWithProxyBinding>inflateInternal(inflater, R.layout.verify_status_with_proxy, root, attachToRoot, component);
  }

  @NonNull
  public static VerifyStatusWithProxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerifyStatusWithProxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root view comes back detached and without parent
    // layout parameters.
    return ViewDataBinding.<VerifyStatusWithProxyBinding>inflateInternal(inflater, R.layout.verify_status_with_proxy, null, false, component);
  }

  /**
   * Binds a view already inflated from verify_status_with_proxy, using the default component.
   */
  public static VerifyStatusWithProxyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VerifyStatusWithProxyBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding uses the layout id to pick the binding to create for the view, and the
    // result is cast to this type.
    return (VerifyStatusWithProxyBinding)bind(component, view, R.layout.verify_status_with_proxy);
  }
}
