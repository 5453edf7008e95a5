/*
 * Dims and shrinks pages as they move away from centre: pages more than one page away sit at alpha
 * 0.5 and scale 0.9, while nearer pages get alpha 1 - 0.5·|position|.
 */
package com.eltaria.widget.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 0.9f;
    private static final float MAX_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else if (position <= 0) {
            // Linear from 0.5 at -1 to 1 at 0, e.g. -0.4 gives 0.5 + 0.6·0.5 = 0.8.
            page.setAlpha(MAX_ALPHA + (position + 1) * 0.5f);
        } else {
            page.setAlpha(MAX_ALPHA + (1 - position) * 0.5f);
        }

        if (!(position < -1 || position > 1)) {
            // Scale is 1 - |position| but never below 0.9, so it reaches the floor at |position|
            // 0.1; e.g. 0.05 gives 0.95.
            float scale = Math.max(MAX_SCALE, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
