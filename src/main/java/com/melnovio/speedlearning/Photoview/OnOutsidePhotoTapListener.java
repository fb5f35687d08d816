package com.melnovio.speedlearning.Photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the View is tapped outside the photo.
 */
public interface OnOutsidePhotoTapListener {


    /**
     * A callback to receive taps that land outside the photo.
     *
     * @param view  - View the user tapped.
     */
    public void onOutsidePhotoTap(ImageView view);

}
