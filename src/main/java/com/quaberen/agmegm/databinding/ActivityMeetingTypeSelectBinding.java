/*
 * Declares the binding for the meeting-type selection layout. It holds the list, the included
 * topbar binding and the page title view as final fields, plus a MeetingTypeViewModel variable
 * whose setter is left to a subclass. The inflate overloads build the binding from
 * R.layout.activity_meeting_type_select, and the bind overloads wrap an existing root view of that
 * layout; the shorter forms supply DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.viewModel.MeetingTypeViewModel;

public abstract class ActivityMeetingTypeSelectBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView lstSelect;

  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final TextView txtPageTitle;

  /**
   * Returned by getActivityViewModel; only the subclass setter assigns it, and it may be null.
   */
  @Bindable
  protected MeetingTypeViewModel mActivityViewModel;

  /**
   * Stores the three views it is handed; _localFieldCount goes to the base class as the number of
   * observed fields.
   */
  protected ActivityMeetingTypeSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView lstSelect, TopbarBinding topbar, TextView txtPageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lstSelect = lstSelect;
    this.topbar = topbar;
    this.txtPageTitle = txtPageTitle;
  }

  /**
   * Implemented by a subclass; the parameter may be null.
   */
  public abstract void setActivityViewModel(@Nullable MeetingTypeViewModel activityViewModel);

  @Nullable
  public MeetingTypeViewModel getActivityViewModel() {
    return mActivityViewModel;
  }

  @NonNull
  public static ActivityMeetingTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMeetingTypeSelectBinding>inflateInternal(inflater, R.layout.activity_meeting_type_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMeetingTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root view itself.
    return ViewDataBinding.<ActivityMeetingTypeSelectBinding>inflateInternal(inflater, R.layout.activity_meeting_type_select, null, false, component);
  }

  @NonNull
  public static ActivityMeetingTypeSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingTypeSelectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of activity_meeting_type_select and casts the result to this type.
    return (ActivityMeetingTypeSelectBinding)bind(component, view, R.layout.activity_meeting_type_select);
  }
}
