/*
 * A click callback that, unlike View.OnClickListener, returns a boolean, which
 * clickButtonWithResult passes back.
 */
package com.quaberen.agmegm.classes;

import android.view.View;

public class ButtonEvent {
    public ButtonEvent() {
    }

    public interface OnClickListener {
        boolean onClick(View view);
    }
}
