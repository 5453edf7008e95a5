/*
 * Cross-fades pages: a page within one width of centre is shifted by -width times position,
 * cancelling the swipe offset so it stays in place, and its alpha falls linearly with that
 * distance; pages farther out are fully transparent.
 */
package com.eltaria.widget.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadeTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0f;
    private static final float MAX_ALPHA = 1f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) {
            page.setAlpha(MIN_ALPHA);
        } else if (position <= 1) {
            if (position < 0) {
                page.setTranslationX(-pageWidth * position);
            } else {
                page.setTranslationX(pageWidth);
                page.setTranslationX(-pageWidth * position);
            }

            // Alpha is 1 at centre and 0 at ±1, e.g. position 0.25 gives 0.75.
            float alpha = Math.max(MIN_ALPHA, 1 - Math.abs(position));
            page.setAlpha(alpha);
        } else {
            page.setAlpha(MIN_ALPHA);
        }
    }
}
