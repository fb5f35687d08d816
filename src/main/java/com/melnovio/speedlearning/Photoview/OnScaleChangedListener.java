package com.melnovio.speedlearning.Photoview;

/**
 * Interface definition for a callback to be invoked when the scale changes.
 */
public interface OnScaleChangedListener {


    /**
     * Receives the scale factor together with the focus point it was applied around.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
