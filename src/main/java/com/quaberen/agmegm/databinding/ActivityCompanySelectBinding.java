/*
 * Declares the binding for the company-select layout. It holds four views and the included topbar
 * binding as final fields, plus the CompanySelectViewModel variable, and leaves
 * setActivityViewModel to a subclass that writes values into the views. The static inflate
 * overloads create the binding from R.layout.activity_company_select, and bind wraps a view that
 * already shows that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.viewModel.CompanySelectViewModel;

public abstract class ActivityCompanySelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton deleteText;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final RecyclerView lstCompany;

  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final TextView txtPageTitle;

  /**
   * Read by getActivityViewModel and written by the subclass setter; it may be null, meaning no
   * model is bound.
   */
  @Bindable
  protected CompanySelectViewModel mActivityViewModel;

  /**
   * Receives views that the subclass has already located; _localFieldCount is the number of
   * observed fields that subclass tracks.
   */
  protected ActivityCompanySelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton deleteText, EditText edtSearch, RecyclerView lstCompany, TopbarBinding topbar,
      TextView txtPageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteText = deleteText;
    this.edtSearch = edtSearch;
    this.lstCompany = lstCompany;
    this.topbar = topbar;
    this.txtPageTitle = txtPageTitle;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind; null is accepted.
   */
  public abstract void setActivityViewModel(@Nullable CompanySelectViewModel activityViewModel);

  @Nullable
  public CompanySelectViewModel getActivityViewModel() {
    return mActivityViewModel;
  }

  @NonNull
  public static ActivityCompanySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompanySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; root may be null.
    return ViewDataBinding.<ActivityCompanySelectBinding>inflateInternal(inflater, R.layout.activity_company_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCompanySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompanySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself.
    return ViewDataBinding.<ActivityCompanySelectBinding>inflateInternal(inflater, R.layout.activity_company_select, null, false, component);
  }

  @NonNull
  public static ActivityCompanySelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompanySelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_company_select; the result is cast to this type.
    return (ActivityCompanySelectBinding)bind(component, view, R.layout.activity_company_select);
  }
}
