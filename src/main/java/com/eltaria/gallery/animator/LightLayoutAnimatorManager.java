/*
 * Animates a light control between a narrow form and a widened pill-shaped form by tweening the
 * container's layout width. Widths are read after the first layout pass, and then reset applies
 * the state given to the constructor. toggleLightLayout cancels any running tween and animates
 * from the current width to the other state's width. The showLayout flag flips when that tween
 * ends; the dark pill backgrounds are added before widening and removed after narrowing.
 */
package com.eltaria.gallery.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * 灯布局动效管理器
 */
public class LightLayoutAnimatorManager {

    private final View llLight, ivLight;

    /**
     * True means the widened state; it changes only in the tween's end listener.
     */
    private boolean showLayout;

    private int maxLightLayoutWidth;

    private int srcLightLayoutWidth;

    private ValueAnimator valueAnimator;

    public LightLayoutAnimatorManager(
            final Context context,
            final View llLight,
            final View ivLight,
            final boolean showLayout) {
        this.showLayout = showLayout;

        this.llLight = llLight;
        this.ivLight = ivLight;

        // Posting defers the reads until the view is laid out, so getWidth returns the measured
        // width instead of 0. Both widths stay 0 until this runs.
        llLight.post(new Runnable() {
            @Override
            public void run() {
                // 源宽度
                srcLightLayoutWidth = llLight.getWidth();
                // 放大后的布局宽度
                DisplayMetrics listDM = context.getResources().getDisplayMetrics();
                // 171 dp converted to pixels, e.g. 513 px at density 3.
                maxLightLayoutWidth = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 171, listDM);

                reset();


            }
        });
    }

    /**
     * 改变灯标的形状
     */
    private void changeLightShape(View llLight,
                                  View ivLight,
                                  boolean showLayout) {

        if (!showLayout) {
            llLight.setBackgroundColor(Color.TRANSPARENT);
            ivLight.setBackgroundColor(Color.TRANSPARENT);
        } else {
            GradientDrawable layoutDrawable = new GradientDrawable();
            layoutDrawable.setColor(Color.parseColor("#B0000000"));
            // A radius far beyond half the view's height fully rounds the ends, giving a pill
            // shape at any size.
            layoutDrawable.setCornerRadius(10000f);
            llLight.setBackground(layoutDrawable);

            GradientDrawable imageDrawable = new GradientDrawable();
            imageDrawable.setColor(Color.parseColor("#26FFFFFF"));
            imageDrawable.setCornerRadius(10000f);
            ivLight.setBackground(imageDrawable);

        }
    }

    /**
     * 协同动画  缩放
     */
    private ValueAnimator initScaleAnim(final int from, final int to) {

        // Backgrounds are added at the start of widening so they are visible while the layout
        // grows.
        if (from < to) { // 开启的过程
            changeLightShape(llLight, ivLight, true);
        }
        ValueAnimator scaleAnimator = ValueAnimator.ofInt(from, to).setDuration(300);

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On every frame the width is written straight into the layout params and a new
                // layout is requested.
                llLight.getLayoutParams().width = (int) animation.getAnimatedValue();
                llLight.requestLayout();
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                showLayout = !showLayout;

                // Backgrounds are cleared only after narrowing finishes, so the pill visibly
                // shrinks before it disappears.
                if (from > to) {
                    changeLightShape(llLight, ivLight, false);
                }
            }
        });

        return scaleAnimator;
    }

    /**
     * 清理动画
     */
    public void clearAnimator() {
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                // Cancelling a running animator also fires onAnimationEnd, so an interrupted tween
                // still flips showLayout.
                valueAnimator.cancel();
            }
            valueAnimator = null;
        }
    }

    /**
     * 恢复到源布局状态
     */
    public void reset() {
        changeLightShape(llLight, ivLight, showLayout);
        llLight.getLayoutParams().width = showLayout ? maxLightLayoutWidth : srcLightLayoutWidth;
        llLight.requestLayout();
    }

    /**
     * 启动动效
     */
    public void toggleLightLayout() {
        clearAnimator();

        if (showLayout) {
            // Starting from the current width rather than a stored one lets an interrupted tween
            // reverse smoothly.
            valueAnimator = initScaleAnim(llLight.getWidth(), srcLightLayoutWidth);
        } else {
            valueAnimator = initScaleAnim(llLight.getWidth(), maxLightLayoutWidth);
        }

        valueAnimator.start();
    }
}
