/*
 * Animates a ViewPager2 from its current item to pageNumber with a fake drag whose total length is
 * the pager height times the page difference. The animator's start, update and end callbacks begin
 * the drag, apply per-frame pixel deltas and end it, as in MyMutilPagerHelper.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 垂直翻页   可以翻顶部和底部
 */
public class MyPagerHelper {
    private static int previousValue;

    public static void setCurrentItem(final ViewPager2 viewPager2, final int pageNumber, long milleSeconds){
        previousValue=0;
        int currItem=viewPager2.getCurrentItem();
        // Example: a height of 1000 px, current item 2 and target 4 give 2000 px. A target below
        // the current item gives a negative distance and drags the other way. A height of 0, as
        // before layout, gives no movement.
        ValueAnimator animator=ValueAnimator.ofInt(0,viewPager2.getHeight()*(pageNumber-currItem));//获取高度，计算需要拖动的总距离
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue=(int)animation.getAnimatedValue();
                float currentPxOffset=(float)(currentValue-previousValue);
                viewPager2.fakeDragBy(-currentPxOffset);
                previousValue=currentValue;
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
