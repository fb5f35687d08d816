/*
 * Animates ViewPager page changes. The page leaving to the left slides away normally, while the
 * page coming in from the right is held in place against the scroll, fading in and growing from
 * 75% to full size, so it seems to rise from behind.
 */
package com.melnovio.speedlearning.Animations;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) {
            page.setAlpha(0);

        } else if (position <= 0) { // [-1,0]

            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);

        } else if (position <= 1) { // (0,1]

            page.setAlpha(1 - position);
            // Example: at position 0.5 the page has alpha 0.5, is shifted left by half its width
            // and is scaled to 0.75 + 0.25 × 0.5 = 0.875.
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        } else {
            page.setAlpha(0);
        }
    }
}
