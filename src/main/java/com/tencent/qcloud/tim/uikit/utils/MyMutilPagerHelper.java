/*
 * Scrolls a ViewPager2 by a given number of pixels through a fake drag driven by a ValueAnimator,
 * instead of jumping by whole pages. The start listener begins the drag, and each update feeds the
 * pixel change since the previous frame to fakeDragBy. The end listener ends the drag, which lets
 * the pager settle.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2上下非常小幅度移动
 */
public class MyMutilPagerHelper {

    /**
     * Holds the previous frame's animated value so each update sends only the delta. It is reset
     * to 0 at the start of every call.
     */
    private static int previousValue;

    /**
     * 通过模拟拖动让ViewPager2移动指定的像素距离
     *
     * @param viewPager2 目标ViewPager2
     * @param pageNumber 拖动的像素距离
     * @param milleSeconds 动画时长
     */
    public static void setCurrentItem(final ViewPager2 viewPager2, final int pageNumber, long milleSeconds) {
        previousValue = 0;
        ValueAnimator animator = ValueAnimator.ofInt(0,pageNumber);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // Delta since the last frame: animated values 0, 12, 30 give offsets 12 then 18.
                // The sign is flipped because fakeDragBy takes finger movement, so a positive
                // pageNumber moves the content toward later pages.
                float currentPxOffset = (float) (currentValue - previousValue);
                viewPager2.fakeDragBy(-currentPxOffset);
                previousValue = currentValue;

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                viewPager2.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewPager2.endFakeDrag();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(milleSeconds);
        animator.start();
    }

}
