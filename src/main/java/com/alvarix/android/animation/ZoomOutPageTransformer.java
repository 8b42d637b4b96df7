package com.alvarix.android.animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one. The pager's left padding shifts every
 * position by paddingLeft / page width, so that share is taken off first and the current page
 * sits at 0.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private final int paddingLeft;

    public ZoomOutPageTransformer(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public void transformPage(View page, float position) {
        position -= (float) paddingLeft / page.getWidth();
        float offset = Math.min(Math.abs(position), 1f);

        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - offset));
    }
}
