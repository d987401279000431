package com.quaberen.agmegm.pedrovgs.transformer;

import android.view.View;

/**
 * Shrinks the drag view with a scale around its bottom-right corner; its layout size stays.
 */
public class ScaleTransformer extends Transformer {

    /** Builds a scaling transformer for {@code view} inside {@code parent}. */
    public ScaleTransformer(View view, View parent) {
        super(view, parent);
    }

    @Override
    protected void apply(float shiftX) {
        float scale = getScale();
        view.setPivotX(view.getWidth());
        view.setPivotY(viewHeight);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(shiftX - offset * margin);
        view.setTranslationY(getTargetBottom() - viewHeight);
    }
}
