/*
 * Abstract binding for the company_item2 layout that exposes its logo image and five text views as
 * final fields and holds a CompanyAdapter.CompanyItemViewModel. Subclasses must implement
 * setViewModel, while the static inflate and bind methods create or attach an instance through the
 * ViewDataBinding base.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.adapter.CompanyAdapter;

public abstract class CompanyItem2Binding extends ViewDataBinding {

    @NonNull
    public final ImageView imgLogo;
    @NonNull
    public final TextView txtCompanyTitle;

    @NonNull
    public final TextView txtDate;
    @NonNull
    public final TextView txtMeetingLocation;
    @NonNull
    public final TextView txtMeetingTitle;
    @NonNull
    public final TextView txtTime;

    /**
     * Marked Bindable so observers can be told when it changes; getViewModel reads it directly.
     */
    @Bindable
    protected CompanyAdapter.CompanyItemViewModel mViewModel;

    protected CompanyItem2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imgLogo
        , TextView txtCompanyTitle
        , TextView txtDate
        , TextView txtMeetingLocation
        , TextView txtMeetingTitle
        , TextView txtTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgLogo = imgLogo;
        this.txtCompanyTitle = txtCompanyTitle;
        this.txtDate = txtDate;
        this.txtMeetingLocation = txtMeetingLocation;
        this.txtMeetingTitle = txtMeetingTitle;
        this.txtTime = txtTime;
    }

    public abstract void setViewModel(@Nullable CompanyAdapter.CompanyItemViewModel viewModel);

    @Nullable
    public CompanyAdapter.CompanyItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CompanyItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompanyItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CompanyItem2Binding>inflateInternal(inflater, com.quaberen.agmegm.R.layout.company_item2, root, attachToRoot, component);
    }
    @NonNull
    public static CompanyItem2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompanyItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<CompanyItem2Binding>inflateInternal(inflater, com.quaberen.agmegm.R.layout.company_item2, null, false, component);
    }
    @NonNull
    public static CompanyItem2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompanyItem2Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to come from the company_item2 layout, since that layout id is
        // passed to the base bind.
        return (CompanyItem2Binding)bind(component, view, com.quaberen.agmegm.R.layout.company_item2);
    }
}
