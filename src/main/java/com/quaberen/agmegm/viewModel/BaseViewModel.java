/*
 * Declares the base for this package's screen view models, holding a context and an activity that
 * callers set, and making each subclass supply a back-click listener and a language-change
 * function for the top bar.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
    protected Context context;
    protected AppCompatActivity activity;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract View.OnClickListener getOnBackClickListener();

    public abstract TopbarViewModel.LanguageFunction getLanguageSetup();

}
