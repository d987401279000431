package com.quaberen.agmegm.pedrovgs.transformer;

import android.view.View;

/**
 * Creates the Transformer depending on the DraggableView settings.
 */
public class TransformerFactory {

  /**
   * Returns a ResizeTransformer when background resize is enabled, otherwise a ScaleTransformer,
   * both built over the same two views.
   */
  public Transformer getTransformer(boolean isBackgroundResizeEnabled, View view,
      View parent) {
    return (isBackgroundResizeEnabled) ? new ResizeTransformer(view, parent)
        : new ScaleTransformer(view, parent);
  }
}
