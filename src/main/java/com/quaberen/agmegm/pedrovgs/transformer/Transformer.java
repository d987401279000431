package com.quaberen.agmegm.pedrovgs.transformer;

import android.view.View;

/**
 * Places the drag view of a DraggableView for a drag offset: 0 is maximized (full width at the
 * top, viewHeight high), 1 is minimized (shrunk into the bottom-right corner).
 */
public abstract class Transformer {

    /** Size of the minimized drag view relative to the maximized one. */
    static final float MIN_SCALE = 0.5f;

    protected final View view;
    protected final View parent;
    protected final int margin;
    protected int viewHeight;
    protected float offset;

    /**
     * Builds a transformer that moves {@code view} inside {@code parent}.
     */
    public Transformer(View view, View parent) {
        this.view = view;
        this.parent = parent;
        float density = view.getResources().getDisplayMetrics().density;
        margin = (int) (8 * density);
        viewHeight = (int) (250 * density);
    }

    /** Returns the height of the maximized drag view in pixels. */
    public int getViewHeight() {
        return viewHeight;
    }

    /** Sets the height of the maximized drag view in pixels. */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /** Returns the width the drag view is measured with inside a parent this wide. */
    public int getMeasureWidth(int parentWidth) {
        return parentWidth;
    }

    /** Returns the height the drag view is measured with. */
    public int getMeasureHeight() {
        return viewHeight;
    }

    /**
     * Applies the vertical drag offset (0..1) and the horizontal shift used while closing.
     */
    public void update(float offset, float shiftX) {
        this.offset = offset;
        apply(shiftX);
    }

    /** Returns the scale of the drag view at the current offset. */
    protected float getScale() {
        return 1f - offset * (1f - MIN_SCALE);
    }

    /** Returns where the bottom of the visible drag view lies at the current offset. */
    protected float getTargetBottom() {
        return viewHeight + offset * (parent.getHeight() - margin - viewHeight);
    }

    /** Moves and sizes the drag view for the current offset and the given shift. */
    protected abstract void apply(float shiftX);
}
