/*
 * Wraps a CompoundButton whose look comes from ColorStateList tints, so Android picks colours from
 * the checked and enabled states itself. Its listener only forwards checked changes to the
 * caller's listener, and enabled only toggles the button. setColor builds both tint lists from two
 * colour strings plus the tint lists the button already has. The button must therefore have
 * background and drawable tint lists set before setColor; a null list makes those calls throw.
 */
package com.quaberen.agmegm.classes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.CompoundButton;

public class CompoundButtonCustom2 {
    private final Context context;
    private final CompoundButton button;
    private CompoundButton.OnCheckedChangeListener listener;
    private String color_theme_sub;
    private String color_theme;
    private ColorStateList BGColorState;
    private ColorStateList DrawableColorState;

    public CompoundButtonCustom2(CompoundButton button) {
        this.context = button.getContext();
        this.button = button;
        if (button.getId() == View.NO_ID) {
            button.setId(View.generateViewId());
        }

        this.setupListener();
    }

    public void enabled(boolean flag) {
        this.button.setEnabled(flag);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void setupListener() {
        CompoundButton.OnCheckedChangeListener myListener = (buttonView, isChecked) -> {
            if (CompoundButtonCustom2.this.listener != null) {
                CompoundButtonCustom2.this.listener.onCheckedChanged(buttonView, isChecked);
            }

        };
        this.button.setOnCheckedChangeListener(myListener);
    }

    public void setColor(String color_theme, String color_theme_sub) {
        this.color_theme = color_theme;
        this.color_theme_sub = color_theme_sub;
        // Color.valueOf splits the sub colour into float components for the 30 % alpha colour
        // below.
        Color _color_theme_sub = Color.valueOf(Color.parseColor(color_theme_sub));
        // A negative state value matches when that state is absent.
        int unCheck = this.button.getBackgroundTintList().getColorForState(new int[]{android.R.attr.state_enabled}, -1);
        int disable = this.button.getBackgroundTintList().getColorForState(new int[]{android.R.attr.state_checked}, -1);
        // Entries match in order. Checked and enabled gets the translucent sub colour, any
        // unchecked button gets unCheck, and checked but disabled gets disable.
        int[][] bgTintStates = new int[][]{{android.R.attr.state_checked, android.R.attr.state_enabled}, {-android.R.attr.state_checked}, {-android.R.attr.state_enabled}};
        // 0.3F is 30 % alpha; red, green and blue are floats from 0 to 1 taken from the sub
        // colour.
        int[] bgTintColors = new int[]{android.graphics.Color.argb(0.3F, _color_theme_sub.red(), _color_theme_sub.green(), _color_theme_sub.blue()), unCheck, disable};
        this.BGColorState = new ColorStateList(bgTintStates, bgTintColors);
        this.button.setBackgroundTintList(this.BGColorState);
        // SRC_OVER draws the tint over the background drawable, so the translucent checked colour
        // lets the drawable show through.
        this.button.setBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
        int[] enableColorState = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
        int[] disColorState = new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled};
        int checkedColor = android.graphics.Color.parseColor(this.color_theme);
        int dis = this.button.getCompoundDrawableTintList().getColorForState(disColorState, -1);
        // States matching neither entry, such as unchecked, get the list's default colour, which
        // here is the first colour, dis.
        int[][] PropertyState = new int[][]{disColorState, enableColorState};
        int[] PropertyColor = new int[]{dis, checkedColor};
        this.DrawableColorState = new ColorStateList(PropertyState, PropertyColor);
        this.button.setCompoundDrawableTintList(this.DrawableColorState);
    }
}
