package com.quaberen.agmegm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;

import org.webrtc.SurfaceViewRenderer;

/**
 * Binding for R.layout.activity_sample_peer_connection. Each public field is a view from that
 * layout and is assigned once in the constructor.
 */
public abstract class ActivitySamplePeerConnectionBinding extends ViewDataBinding {
  @NonNull
  public final SurfaceViewRenderer surfaceView;

  @NonNull
  public final SurfaceViewRenderer surfaceView2;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount goes straight to ViewDataBinding, so it must match the number of observable
   * fields this binding tracks.
   */
  protected ActivitySamplePeerConnectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SurfaceViewRenderer surfaceView, SurfaceViewRenderer surfaceView2,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surfaceView = surfaceView;
    this.surfaceView2 = surfaceView2;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySamplePeerConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, so callers never need to pass
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivitySamplePeerConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivitySamplePeerConnectionBinding>inflateInternal(inflater, R.layout.activity_sample_peer_connection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySamplePeerConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivitySamplePeerConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<ActivitySamplePeerConnectionBinding>inflateInternal(inflater, R.layout.activity_sample_peer_connection, null, false, component);
  }

  public static ActivitySamplePeerConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * @Deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivitySamplePeerConnectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view being the root of activity_sample_peer_connection.
    return (ActivitySamplePeerConnectionBinding)bind(component, view, R.layout.activity_sample_peer_connection);
  }
}
