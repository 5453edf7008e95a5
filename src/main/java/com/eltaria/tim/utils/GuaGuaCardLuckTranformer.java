/*
 * Animates a ViewPager2 carousel. Each page's alpha and the width of its tvTitle view follow the
 * page's offset from the centre. The centred page is fully opaque at full width. The effect tapers
 * linearly to half alpha and 60% width one page away, and stays there for pages further out. Every
 * page layout must contain a view with id tvTitle.
 */
package com.eltaria.tim.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.tim.R;

public class GuaGuaCardLuckTranformer implements ViewPager2.PageTransformer {

    //原始宽度
    private int originWidth;

    /**
     * Width in pixels that tvTitle gets when its page is exactly centred. Every other width is a
     * fraction of this value.
     */
    public GuaGuaCardLuckTranformer(int width) {
        originWidth = width;
    }


    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            TextView textView = page.findViewById(R.id.tvTitle);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = (int) (originWidth * 0.6f);
            textView.setLayoutParams(layoutParams);
            page.setAlpha(0.5f);
        } else if (position < 0) { //[-1,0)
            // Shrink and fade the page as it moves to the left.
            TextView textView = page.findViewById(R.id.tvTitle);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Position runs from -1 to 0 here. At -0.5 the scale is 0.8 and the alpha is 0.75. At
            // -1 they reach 0.6 and 0.5, the same values as the far-off branch, so a page crossing
            // that boundary does not jump.
            float scale = 1.0f +0.4f* position;
            layoutParams.width = (int) (originWidth * scale);
            textView.setLayoutParams(layoutParams);

            page.setAlpha(1.0f + 0.5f * position);
        } else if (position <= 1) { // [0,1]
            // Fade the page out.
            TextView textView = page.findViewById(R.id.tvTitle);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Mirror of the left side. At 0.5 the width is 0.8 of originWidth and the alpha is
            // 0.75. At 1 they are 0.6 and 0.5.
            float scale = 1.0f - 0.4f*position;
            layoutParams.width = (int) (originWidth * scale);
            textView.setLayoutParams(layoutParams);
            page.setAlpha(1.0f - 0.5f * position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            TextView textView = page.findViewById(R.id.tvTitle);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = (int) (originWidth * 0.6f);
            textView.setLayoutParams(layoutParams);
            page.setAlpha(0.5f);
        }
    }
}
