/*
 * Tracks which activity is in the foreground by listening to the application's activity lifecycle.
 * One shared instance is created lazily by getInstance and registered with an Application.
 * onActivityResumed stores the resumed activity in a static weak reference and onActivityPaused
 * clears it, so getActivity returns null between a pause and the next resume. Unregistering
 * detaches the callbacks and resets both static fields, so a later getInstance builds a fresh
 * instance.
 */
package com.quaberen.agmegm.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class CurrentActivity implements Application.ActivityLifecycleCallbacks {

    private static CurrentActivity currentActivity;
    /**
     * Held weakly, so keeping the foreground activity here does not keep it alive; get may yield
     * null once it has been collected.
     */
    private static WeakReference<Activity> activity;

    public static CurrentActivity getInstance() {
        if (currentActivity == null) {
            currentActivity = new CurrentActivity();
        }
        return currentActivity;
    }

    public Activity getActivity() {
        if (activity != null) {
            return activity.get();
        }

        return null;
    }

    /**
     * Registers the shared instance from getInstance, which need not be the object this method is
     * called on.
     */
    public void registerActivityLifecycleCallback(Application application) {
        CurrentActivity currentActivity = CurrentActivity.getInstance();
        application.registerActivityLifecycleCallbacks(currentActivity);
    }

    public void unregisterActivityLifecycleCallback(Application application) {
        CurrentActivity currentActivity = CurrentActivity.getInstance();
        application.unregisterActivityLifecycleCallbacks(currentActivity);

        CurrentActivity.activity = null;
        CurrentActivity.currentActivity = null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        CurrentActivity.activity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        CurrentActivity.activity = null;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
