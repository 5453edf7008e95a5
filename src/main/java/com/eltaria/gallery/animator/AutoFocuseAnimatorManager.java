/*
 * Builds one reusable focus-rectangle animation that shrinks the view from 1.5x to its normal size
 * while it stays visible, then fades it out. The set is created once in the constructor, replayed
 * by startAnim and released by clear, after which startAnim does nothing.
 */
package com.eltaria.gallery.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 自动聚焦动效
 * */
public class AutoFocuseAnimatorManager {
    private AnimatorSet animatorSet;

    public AutoFocuseAnimatorManager(final View focuseRectView) {
        this.animatorSet = new AnimatorSet();
        // Evenly spaced keyframes 1, 1, 1, 0 keep the view opaque for about the first two-thirds
        // of the 1500 ms and fade it out in the last third.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(focuseRectView, "alpha", 1f, 1f, 1f, 0f)
                .setDuration(1500);

        final ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.5f, 1.0f).setDuration(500);
        // Overshoot lets the scale dip slightly below 1.0 before it settles.
        scaleAnim.setInterpolator(new OvershootInterpolator());
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                focuseRectView.setScaleX(scale);
                focuseRectView.setScaleY(scale);

            }
        });

        animatorSet.playTogether(scaleAnim, alphaAnim);
    }

    /**
     * 清理
     */
    public void clear() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 开启动画
     */
    public void startAnim(Animator.AnimatorListener listener) {
        if (animatorSet == null) {return;}
        animatorSet.cancel();
        // Listeners from earlier calls are dropped, so each start notifies only the listener
        // passed in now.
        animatorSet.removeAllListeners();
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

}
