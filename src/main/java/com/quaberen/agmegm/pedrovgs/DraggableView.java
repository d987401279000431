package com.quaberen.agmegm.pedrovgs;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.quaberen.agmegm.pedrovgs.transformer.Transformer;
import com.quaberen.agmegm.pedrovgs.transformer.TransformerFactory;

/**
 * A panel of two children: the first is the drag view (the video), shown full width at the top,
 * and the second is shown below it. Dragging the drag view down minimizes it into the bottom-right
 * corner and fades the second view out; a minimized drag view can be swiped off to the left or
 * right to close it. Every resting state is reported to the DraggableListener.
 */
public class DraggableView extends ViewGroup {

    private static final int MAXIMIZED = 0;
    private static final int MINIMIZED = 1;
    private static final int CLOSED_LEFT = 2;
    private static final int CLOSED_RIGHT = 3;

    private final int touchSlop;
    private final Rect hitRect = new Rect();
    private View dragView;
    private View secondView;
    private Transformer transformer;
    private DraggableListener listener;
    private int state = MAXIMIZED;
    private float offset;
    private float shiftX;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean tracking;
    private boolean dragging;
    private boolean horizontal;

    /** Creates the view from code. */
    public DraggableView(Context context) {
        this(context, null);
    }

    /** Creates the view from a layout; it reads no custom attributes. */
    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Takes the first child as the drag view and the second, if any, as the second view. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            dragView = getChildAt(0);
            secondView = getChildCount() > 1 ? getChildAt(1) : null;
            transformer = new TransformerFactory().getTransformer(false, dragView, this);
            LayoutParams lp = dragView.getLayoutParams();
            if (lp != null && lp.height > 0) {
                transformer.setViewHeight(lp.height);
            }
        }
    }

    /** Sets the listener told about each resting state. */
    public void setDraggableListener(DraggableListener listener) {
        this.listener = listener;
    }

    /** Sets the height of the maximized drag view in pixels. */
    public void setTopViewHeight(int topViewHeight) {
        if (transformer != null) {
            transformer.setViewHeight(topViewHeight);
            requestLayout();
        }
    }

    /** Shows the drag view full width at the top and the second view below it. */
    public void maximize() {
        setState(MAXIMIZED, 0f, 0f);
        if (listener != null) {
            listener.onMaximized();
        }
    }

    /** Shrinks the drag view into the bottom-right corner and hides the second view. */
    public void minimize() {
        setState(MINIMIZED, 1f, 0f);
        if (listener != null) {
            listener.onMinimized();
        }
    }

    /** Moves the minimized drag view off the right edge. */
    public void closeToRight() {
        setState(CLOSED_RIGHT, 1f, getWidth());
        if (listener != null) {
            listener.onClosedToRight();
        }
    }

    /** Moves the minimized drag view off the left edge. */
    private void closeToLeft() {
        setState(CLOSED_LEFT, 1f, -getWidth());
        if (listener != null) {
            listener.onClosedToLeft();
        }
    }

    /** Returns true when the drag view is maximized. */
    public boolean isMaximized() {
        return state == MAXIMIZED;
    }

    /** Returns true when the drag view is minimized. */
    public boolean isMinimized() {
        return state == MINIMIZED;
    }

    /** Returns true when the drag view was closed to the left. */
    public boolean isClosedAtLeft() {
        return state == CLOSED_LEFT;
    }

    /** Returns true when the drag view was closed to the right. */
    public boolean isClosedAtRight() {
        return state == CLOSED_RIGHT;
    }

    /** Stores a resting state and places the views for it. */
    private void setState(int state, float offset, float shiftX) {
        this.state = state;
        this.offset = offset;
        this.shiftX = shiftX;
        applyOffset();
    }

    /** Places the drag view for the current offset and fades the second view with it. */
    private void applyOffset() {
        if (dragView == null) {
            return;
        }
        transformer.update(offset, shiftX);
        if (secondView != null) {
            secondView.setAlpha(1f - offset);
            secondView.setVisibility(offset >= 1f ? INVISIBLE : VISIBLE);
        }
        if (dragView.getWidth() != transformer.getMeasureWidth(getWidth())
                || dragView.getHeight() != transformer.getMeasureHeight()) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (dragView == null) {
            return;
        }
        dragView.measure(exactly(transformer.getMeasureWidth(width)),
                exactly(transformer.getMeasureHeight()));
        if (secondView != null) {
            secondView.measure(exactly(width),
                    exactly(Math.max(0, height - transformer.getViewHeight())));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dragView == null) {
            return;
        }
        dragView.layout(0, 0, dragView.getMeasuredWidth(), dragView.getMeasuredHeight());
        if (secondView != null) {
            int top = transformer.getViewHeight();
            secondView.layout(0, top, r - l, top + secondView.getMeasuredHeight());
        }
        if (state == CLOSED_LEFT || state == CLOSED_RIGHT) {
            shiftX = state == CLOSED_LEFT ? -(r - l) : r - l;
        }
        applyOffset();
    }

    /** Returns an exact measure spec of the given size. */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
    }

    /**
     * Follows a gesture until it becomes a drag: it must start on the visible drag view and move
     * past the touch slop, vertically, or horizontally when minimized. Returns whether it drags.
     */
    private boolean trackGesture(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                dragView.getHitRect(hitRect);
                tracking = (state == MAXIMIZED || state == MINIMIZED)
                        && hitRect.contains((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (tracking && !dragging) {
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        dragging = true;
                        horizontal = false;
                    } else if (state == MINIMIZED && Math.abs(dx) > touchSlop) {
                        dragging = true;
                        horizontal = true;
                    }
                }
                break;
            default:
                tracking = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragView != null && trackGesture(ev);
    }

    /** Moves the drag view with the finger and settles it in the nearest state on release. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return false;
        }
        if (!dragging && !trackGesture(ev)) {
            return tracking;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (horizontal) {
                    shiftX = ev.getX() - downX;
                } else {
                    float range = Math.max(1, getHeight() - transformer.getViewHeight());
                    offset = Math.min(1f, Math.max(0f, downOffset + (ev.getY() - downY) / range));
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                tracking = false;
                if (horizontal) {
                    if (shiftX > getWidth() / 3f) {
                        closeToRight();
                    } else if (shiftX < -getWidth() / 3f) {
                        closeToLeft();
                    } else {
                        minimize();
                    }
                } else if (offset > 0.5f) {
                    minimize();
                } else {
                    maximize();
                }
                return true;
            default:
                return true;
        }
    }
}
