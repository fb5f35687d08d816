package com.melnovio.speedlearning.Photoview;

/**
 * A callback to be invoked when the view is dragged.
 */
public interface OnViewDragListener {
    /**
     * Receives the horizontal and vertical drag distances as dx and dy.
     */
    void onDrag(float dx, float dy);
}
