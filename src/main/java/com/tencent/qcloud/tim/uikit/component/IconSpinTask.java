/*
 * Spins the centre gift icon about its vertical axis, then hands off to SpinEndListener for the
 * scale-in step.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

class IconSpinTask implements Runnable {

    final ExtremeRevealTask reveal;

    public IconSpinTask(ExtremeRevealTask reveal) {
        this.reveal = reveal;
    }

    @Override
    public void run() {
        //1.顶层小图标旋转3次
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(reveal.extremeIconIv, "rotationY", 0.0f, 360.0f);
        rotationY.setDuration(300);
        // Two repeats give three full turns of 300 ms each, about 900 ms in total.
        rotationY.setRepeatCount(2);
        rotationY.setInterpolator(new AccelerateInterpolator());
        rotationY.addListener(new SpinEndListener(this));
        rotationY.start();
    }
}
