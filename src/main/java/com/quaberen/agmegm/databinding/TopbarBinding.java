/*
 * Holds the views of the topbar layout, three image buttons and two text views, along with the
 * bindable TopbarViewModel that a concrete subclass applies through setTopbarViewModel. Instances
 * come from the static inflate or bind overloads, which all resolve to ViewDataBinding with
 * R.layout.topbar and, unless given a component, the default binding component.
 */
package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.viewModel.TopbarViewModel;

public abstract class TopbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnArrowBack;

  @NonNull
  public final ImageButton btnLanguage;

  @NonNull
  public final ImageButton btnLogout;

  @NonNull
  public final TextView txtClose;

  @NonNull
  public final TextView txtHead;

  /**
   * Returned by getTopbarViewModel; it stays null until a view model is set.
   */
  @Bindable
  protected TopbarViewModel mTopbarViewModel;

  /**
   * The view references are final and stored exactly as passed, so they stay the same for the life
   * of the binding.
   */
  protected TopbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnArrowBack, ImageButton btnLanguage, ImageButton btnLogout, TextView txtClose,
      TextView txtHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnArrowBack = btnArrowBack;
    this.btnLanguage = btnLanguage;
    this.btnLogout = btnLogout;
    this.txtClose = txtClose;
    this.txtHead = txtHead;
  }

  public abstract void setTopbarViewModel(@Nullable TopbarViewModel topbarViewModel);

  @Nullable
  public TopbarViewModel getTopbarViewModel() {
    return mTopbarViewModel;
  }

  @NonNull
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; otherwise root, if given, only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.topbar, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TopbarBinding>inflateInternal(inflater, R.layout.topbar, root, attachToRoot, component);
  }

  @NonNull
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.topbar, null, false, component)
   */
  @NonNull
  @Deprecated
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TopbarBinding>inflateInternal(inflater, R.layout.topbar, null, false, component);
  }

  /**
   * Wraps an existing topbar root view instead of inflating one, using the default component.
   */
  public static TopbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static TopbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general result of the library call, which looks up the binding for the topbar
    // layout id.
    return (TopbarBinding)bind(component, view, R.layout.topbar);
  }
}
