// Stand-in for com.davidmiguel.numberkeyboard.NumberKeyboard (number-keyboard), which no registry
// serves here: a keypad of buttons 1-9, an empty left key, 0 and delete.
package com.davidmiguel.numberkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Number keypad in four rows of three; each press goes to the NumberKeyboardListener. */
public class NumberKeyboard extends LinearLayout {

    private final List<Button> keys = new ArrayList<>();
    private final List<Button> numberKeys = new ArrayList<>();
    private NumberKeyboardListener listener;

    public NumberKeyboard(Context context) {
        this(context, null);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            Button key = new Button(context);
            key.setText(labels[i]);
            key.setAllCaps(false);
            final int index = i;
            key.setOnClickListener(v -> onKey(index));
            if (i == 9) {
                key.setVisibility(View.INVISIBLE);
            } else if (i != 11) {
                numberKeys.add(key);
            }
            keys.add(key);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Sends key index (0-11, row by row) to the listener. */
    private void onKey(int index) {
        if (listener == null) {
            return;
        }
        if (index == 9) {
            listener.onLeftAuxButtonClicked();
        } else if (index == 11) {
            listener.onRightAuxButtonClicked();
        } else {
            listener.onNumberClicked(index == 10 ? 0 : index + 1);
        }
    }

    public void setListener(NumberKeyboardListener listener) {
        this.listener = listener;
    }

    /** Height of every key in pixels; 0 keeps the natural height. */
    public void setKeyHeight(int px) {
        if (px <= 0) {
            return;
        }
        for (Button key : keys) {
            key.getLayoutParams().height = px;
            key.requestLayout();
        }
    }

    /** Width of every key in pixels; 0 keeps the rows' equal shares. */
    public void setKeyWidth(int px) {
        if (px <= 0) {
            return;
        }
        for (Button key : keys) {
            LayoutParams lp = (LayoutParams) key.getLayoutParams();
            lp.width = px;
            lp.weight = 0;
            key.requestLayout();
        }
    }

    /** Background drawable resource of the digit keys; 0 keeps the default. */
    public void setNumberKeyBackground(int resId) {
        if (resId == 0) {
            return;
        }
        for (Button key : numberKeys) {
            key.setBackgroundResource(resId);
        }
    }

    /** Text colour resource (colour or selector) of the digit keys; 0 keeps the default. */
    public void setNumberKeyTextColor(int resId) {
        if (resId == 0) {
            return;
        }
        for (Button key : numberKeys) {
            key.setTextColor(getResources().getColorStateList(resId, getContext().getTheme()));
        }
    }
}
