/*
 * Runs when the icon spin ends: hides the SVGA animation and the centre icon, shows the result
 * panel and scales it from zero to full size. It then attaches ScaleInListener for the
 * wait-and-close step.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class SpinEndListener implements Animator.AnimatorListener {
    final IconSpinTask spin;

    public SpinEndListener(IconSpinTask spin) {
        this.spin = spin;
    }

    /**
     * Only onAnimationEnd does any work; the other callbacks are empty.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //隐藏图标，svg
        spin.reveal.svgGiftIv.setVisibility(View.GONE);
        spin.reveal.extremeIconIv.setVisibility(View.GONE);
        spin.reveal.dialogAllViewCl.setVisibility(View.VISIBLE);
        // Both axes scale from 0 to 1 together over 500 ms with deceleration, so width and height
        // grow at the same rate.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(spin.reveal.dialogAllViewCl, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(spin.reveal.dialogAllViewCl, "scaleY", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new ScaleInListener(this));
        animatorSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
