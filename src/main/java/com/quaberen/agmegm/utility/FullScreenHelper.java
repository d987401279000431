/*
 * Switches an activity into and out of immersive full screen. Entering hides the status and
 * navigation bars and sets the given views to GONE; exiting restores the bars and makes those
 * views VISIBLE.
 */
package com.quaberen.agmegm.utility;

import android.app.Activity;
import android.view.View;

public class FullScreenHelper {
    private final Activity context;
    private final View[] views;

    public FullScreenHelper(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    public void enterFullScreen() {
        View decorView = context.getWindow().getDecorView();
        hideSystemUi(decorView);
        for (View v : views) {
            v.setVisibility(View.GONE);
            v.invalidate();
        }
    }

    public void exitFullScreen() {
        View decorView = context.getWindow().getDecorView();
        showSystemUi(decorView);
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
            v.invalidate();
        }
    }

    /**
     * The LAYOUT flags keep content laid out as if the bars were absent, so the layout does not
     * jump when they hide; IMMERSIVE_STICKY lets swiped-in bars show briefly and then hide again.
     */
    private void hideSystemUi(View decorView) {
        decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bars
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Setting only LAYOUT_STABLE clears the hide and fullscreen flags, which brings both bars
     * back.
     */
    private void showSystemUi(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
