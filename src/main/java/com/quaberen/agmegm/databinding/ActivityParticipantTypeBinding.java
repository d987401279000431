/*
 * Declares the typed view fields of the activity_participant_type layout (logo, participant list,
 * included topbar, company and page titles) and holds its ParticipantTypeViewModel. The static
 * inflate and bind overloads all resolve to that layout through ViewDataBinding and
 * DataBindingUtil. A subclass such as ActivityParticipantTypeBindingImpl passes the found views to
 * the constructor and implements setViewModel.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.viewModel.ParticipantTypeViewModel;

public abstract class ActivityParticipantTypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ListView lstParticipant;

  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final TextView txtCompanyTitle;

  @NonNull
  public final TextView txtPageTitle;

  /**
   * Null until setViewModel stores a value; getViewModel simply returns it.
   */
  @Bindable
  protected ParticipantTypeViewModel mViewModel;

  protected ActivityParticipantTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgLogo, ListView lstParticipant, TopbarBinding topbar, TextView txtCompanyTitle,
      TextView txtPageTitle) {
    // _localFieldCount is how many observables the subclass tracks; the Impl passes 4.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLogo = imgLogo;
    this.lstParticipant = lstParticipant;
    this.topbar = topbar;
    this.txtCompanyTitle = txtCompanyTitle;
    this.txtPageTitle = txtPageTitle;
  }

  public abstract void setViewModel(@Nullable ParticipantTypeViewModel viewModel);

  @Nullable
  public ParticipantTypeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityParticipantTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityParticipantTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityParticipantTypeBinding>inflateInternal(inflater, R.layout.activity_participant_type, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityParticipantTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityParticipantTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout_ attributes have no parent to resolve against when
    // inflated.
    return ViewDataBinding.<ActivityParticipantTypeBinding>inflateInternal(inflater, R.layout.activity_participant_type, null, false, component);
  }

  public static ActivityParticipantTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityParticipantTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of a tree inflated from activity_participant_type.
    return (ActivityParticipantTypeBinding)bind(component, view, R.layout.activity_participant_type);
  }
}
