package com.melnovio.speedlearning.Photoview;

import android.view.MotionEvent;

/**
 * A callback to be invoked when a single-finger fling happens.
 */
public interface OnSingleFlingListener {
    /**
     * Mirrors GestureDetector's onFling signature, with e1 the down event and e2 the current one.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
