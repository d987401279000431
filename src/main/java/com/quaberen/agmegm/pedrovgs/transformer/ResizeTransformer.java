package com.quaberen.agmegm.pedrovgs.transformer;

import android.view.View;

/**
 * Shrinks the drag view by measuring it smaller, so its content is laid out again at the new size.
 */
public class ResizeTransformer extends Transformer {

    /** Builds a resizing transformer for {@code view} inside {@code parent}. */
    public ResizeTransformer(View view, View parent) {
        super(view, parent);
    }

    @Override
    public int getMeasureWidth(int parentWidth) {
        return (int) (parentWidth * getScale());
    }

    @Override
    public int getMeasureHeight() {
        return (int) (viewHeight * getScale());
    }

    @Override
    protected void apply(float shiftX) {
        int width = parent.getWidth();
        view.setTranslationX(width - getMeasureWidth(width) - offset * margin + shiftX);
        view.setTranslationY(getTargetBottom() - getMeasureHeight());
    }
}
