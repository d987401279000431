package com.quaberen.agmegm.pedrovgs;

/**
 * Receives the final state of a DraggableView once the user's drag gesture ends; each callback
 * reports one resting state.
 */
public interface DraggableListener {

  /**
   * Called when the user interaction is over and the DraggableView has been maximized.
   */
  void onMaximized();

  /**
   * Called when the user interaction is over and the DraggableView has been minimized.
   */
  void onMinimized();

  /**
   * Called when the user interaction is over and the DraggableView has been left closed.
   */
  void onClosedToLeft();

  /**
   * Called when the user interaction is over and the DraggableView has been right closed.
   */
  void onClosedToRight();
}
