/*
 * Turns two quick clicks on a view into an onDoubleClick callback.
 */
package com.quaberen.agmegm.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
    private OnDoubleClickListener listener;
    private Handler handler;
    private Runnable singleClickRunnable;
    private View lastView;
    private long lastClickTime = 0;

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }

    public DoubleClickListener(OnDoubleClickListener listener) {
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        lastView = v;
        // A click counts as a double click when it comes less than 300 ms after the previous one.
        // For example, clicks at 1000 and 1250 ms fire onDoubleClick, while clicks at 1000 and
        // 1400 ms do not. lastClickTime is updated on every click, so a third quick click fires
        // again.
        if (currentTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            handler.removeCallbacks(singleClickRunnable);
            listener.onDoubleClick(v);
        }
        lastClickTime = currentTime;
    }
}
