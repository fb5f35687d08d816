package com.melnovio.speedlearning.Photoview;

import android.graphics.RectF;

/**
 * A callback to be invoked when the Matrix displayed by a given PhotoView changes.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displayed by a given PhotoView changes.
     *
     * @param rect - Rectangle displaying the updated Matrix.
     */
    void onMatrixChanged(RectF rect);

}
