/*
 * Wraps a CompoundButton and redraws its background and left drawable from stored resource ids
 * whenever the checked state or the enabled flag changes. Its own checked listener first calls the
 * caller's listener, then draws the enabled look for the new state. Resource ids come from
 * setCheckDrawable, setUnCheckDrawable and setDisableDrawable. setColor supplies hex colours that
 * tint only the checked look. The layout params are cast to LinearLayout.LayoutParams, so the
 * button's parent must be a LinearLayout.
 */
package com.quaberen.agmegm.classes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quaberen.agmegm.utility.Utility;

public class CompoundButtonCustom {
    private final Context context;
    private final CompoundButton button;
    private boolean enable = true;
    private CompoundButton.OnCheckedChangeListener listener;
    /**
     * The listener attached to the button; the caller's own listener is kept in listener and
     * called from inside this one.
     */
    private CompoundButton.OnCheckedChangeListener myListener;
    private String color_theme_sub = "";
    private String color_theme = "";
    /**
     * Resource ids stay 0 until set. A 0 passed to setBackgroundResource removes the background,
     * and a 0 passed to setCompoundDrawablesWithIntrinsicBounds shows no drawable.
     */
    private int CheckButtonResource;
    private int unCheckButtonResource;
    private int CheckDisableButtonResource;
    private int unCheckDisableButtonResource;
    private int CheckBackgroundResource;
    private int unCheckBackgroundResource;
    private int CheckDisableBackgroundResource;
    private int unCheckDisableBackgroundResource;

    public CompoundButtonCustom(Context context, CompoundButton button) {
        this.context = context;
        this.button = button;
        // View.NO_ID is -1, so a button without an id gets a fresh generated one.
        if (button.getId() < 0) {
            button.setId(View.generateViewId());
        }

        this.setupListener();
    }

    public void setColor(String color_theme, String color_theme_sub) {
        this.color_theme = color_theme;
        this.color_theme_sub = color_theme_sub;
    }

    /**
     * Unlike setUnCheckDrawable, this does not redraw; the new look shows at the next
     * enabled(false).
     */
    public void setDisableDrawable(int CheckButtonResource, int unCheckButtonResource, int CheckBackgroundResource, int unCheckBackgroundResource) {
        this.CheckDisableButtonResource = CheckButtonResource;
        this.unCheckDisableButtonResource = unCheckButtonResource;
        this.CheckDisableBackgroundResource = CheckBackgroundResource;
        this.unCheckDisableBackgroundResource = unCheckBackgroundResource;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws for the current checked state. The enabled path also calls setEnabled(true), and the
     * disabled path calls setEnabled(false).
     */
    public void enabled(boolean flag) {
        this.enable = flag;
        if (this.enable) {
            this.setEnableDrawable(this.button, this.button.isChecked());
        } else {
            this.setDisableDrawable(this.button, this.button.isChecked());
        }

    }

    private void setDisableDrawable(CompoundButton buttonView, boolean isChecked) {
        // Layout params and paddings are saved here and restored at the end, because a new
        // background resource can bring its own padding.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)buttonView.getLayoutParams();
        buttonView.setEnabled(false);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int drawablePadding = buttonView.getCompoundDrawablePadding();
        top = buttonView.getPaddingTop();
        bottom = buttonView.getPaddingBottom();
        left = buttonView.getPaddingLeft();
        right = buttonView.getPaddingRight();
        // Tints from setColor are cleared so the disabled resources show in their own colours.
        buttonView.setCompoundDrawableTintList((ColorStateList)null);
        buttonView.setBackgroundTintList((ColorStateList)null);
        if (isChecked) {
            buttonView.setBackgroundResource(this.CheckDisableBackgroundResource);
            buttonView.setCompoundDrawablesWithIntrinsicBounds(this.CheckDisableButtonResource, 0, 0, 0);
        } else {
            buttonView.setBackgroundResource(this.unCheckDisableBackgroundResource);
            buttonView.setCompoundDrawablesWithIntrinsicBounds(this.unCheckDisableButtonResource, 0, 0, 0);
        }
            buttonView.setLayoutParams(llp);
            buttonView.setCompoundDrawablePadding(drawablePadding);
            buttonView.setPadding(left, top, right, bottom);

    }

    private void setupListener() {
        this.myListener = (buttonView, isChecked) -> {
            if (CompoundButtonCustom.this.listener != null) {
                CompoundButtonCustom.this.listener.onCheckedChanged(buttonView, isChecked);
            }

            CompoundButtonCustom.this.setEnableDrawable(buttonView, isChecked);
        };
        this.button.setOnCheckedChangeListener(this.myListener);
    }

    private void setEnableDrawable(CompoundButton buttonView, boolean isChecked) {
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)buttonView.getLayoutParams();
        buttonView.setEnabled(true);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int drawablePadding = buttonView.getCompoundDrawablePadding();
        top = buttonView.getPaddingTop();
        bottom = buttonView.getPaddingBottom();
        left = buttonView.getPaddingLeft();
        right = buttonView.getPaddingRight();
        if (isChecked) {
            // Passed to Utility.getOpacityCode as the opacity for the checked background tint.
            float alpha2 = 30.0F;
            buttonView.setBackgroundResource(this.CheckBackgroundResource);
            buttonView.setCompoundDrawablesWithIntrinsicBounds(this.CheckButtonResource, 0, 0, 0);

            // No tint is applied while the sub colour is empty. A value Color.parseColor cannot
            // read throws IllegalArgumentException.
            if (this.color_theme_sub != null && !this.color_theme_sub.equals("")) {
                // color2 is "#" plus the opacity code for 30 plus color_theme_sub without its "#".
                String color2 = "#" + Utility.getOpacityCode(alpha2) + this.color_theme_sub.replace("#", "");
                buttonView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color2)));
            }

            if (this.color_theme != null && !this.color_theme.equals("")) {
                // color_theme is parsed unchanged, so it must already be a full colour string such
                // as #RRGGBB.
                buttonView.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(this.color_theme)));
            }
        } else {
            // Both tints are cleared so checked colours do not carry over to the unchecked look.
            buttonView.setBackgroundTintList((ColorStateList)null);
            buttonView.setCompoundDrawableTintList((ColorStateList)null);
            buttonView.setBackgroundResource(this.unCheckBackgroundResource);
            buttonView.setCompoundDrawablesWithIntrinsicBounds(this.unCheckButtonResource, 0, 0, 0);
        }

            buttonView.setLayoutParams(llp);
            buttonView.setCompoundDrawablePadding(drawablePadding);
            buttonView.setPadding(left, top, right, bottom);

    }

    /**
     * Runs the internal listener with false, whatever the real checked state. That calls the
     * caller's listener if one is set, draws the unchecked look and marks the button enabled.
     */
    public void setUnCheckDrawable(int BackgroundResource, int ButtonResource) {
        this.unCheckBackgroundResource = BackgroundResource;
        this.unCheckButtonResource = ButtonResource;
        this.myListener.onCheckedChanged(this.button, false);
    }

    /**
     * Only stores the ids; the checked look appears at the next checked change, or at
     * enabled(true) while checked.
     */
    public void setCheckDrawable(int BackgroundResource, int ButtonResource) {
        this.CheckBackgroundResource = BackgroundResource;
        this.CheckButtonResource = ButtonResource;
    }
}
