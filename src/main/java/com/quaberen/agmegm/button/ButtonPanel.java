/*
 * Contract for a component that exposes a button panel view and sets up its main buttons for a
 * fragment.
 */
package com.quaberen.agmegm.button;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public interface ButtonPanel {
    public View getButtonPanel();
    public void setMainButton(Fragment fragment, Button menuBtn, Button rightBtn);
}
