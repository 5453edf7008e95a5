/*
 * Waits two seconds after the result panel finishes scaling in, then posts ScaleInDelayTask on the
 * main thread to close the dialog.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;

class ScaleInListener implements Animator.AnimatorListener {
    final SpinEndListener spinEnd;

    public ScaleInListener(SpinEndListener spinEnd) {
        this.spinEnd = spinEnd;
    }

    /**
     * The start, cancel and repeat callbacks are empty; the chain continues from onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //结束等待一会
        Handler delayHandler = new Handler(Looper.getMainLooper());
        delayHandler.postDelayed(new ScaleInDelayTask(this), 2000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
