package com.quaberen.agmegm.viewclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * A RadioGroup that reports a tap on any child button to one listener. The listener runs when the
 * finger lifts, before the button changes its checked state, so isChecked() there still tells
 * whether the tapped choice was already selected.
 */
public class RadioGroupCustom extends RadioGroup {
    private View.OnClickListener onChildrenClickListener;

    public RadioGroupCustom(Context context) {
        super(context);
    }

    public RadioGroupCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener called with the tapped child; null removes it. */
    public void setOnChildrenClickListener(View.OnClickListener listener) {
        this.onChildrenClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && v.isEnabled()
                    && onChildrenClickListener != null
                    && new Rect(0, 0, v.getWidth(), v.getHeight()).contains((int) event.getX(), (int) event.getY())) {
                onChildrenClickListener.onClick(v);
            }
            return false;
        });
    }
}
