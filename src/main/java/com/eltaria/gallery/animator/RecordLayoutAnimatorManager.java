/*
 * Drives a ring progress view during recording. It scales and slides the view between a full-size
 * resting position and a shrunk position 60 dp lower, and turns elapsed and maximum durations into
 * a progress value from 0 to 100. Each scale, translate or combined run first cancels whatever is
 * running, then tweens from the view's current scale and offset, so an interrupted run continues
 * from where it stopped. A listener stored by initThenStartProgress is told when progress reaches
 * the maximum.
 */
package com.eltaria.gallery.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.OvershootInterpolator;

import com.eltaria.widget.RingProgressView;

/**
 * 记录布局动效管理器
 */
public class RecordLayoutAnimatorManager {

    /**
     * Scale of the shrunk state; the full state uses srcScaleValue of 1.
     */
    private final float minScaleValue;// 缩小后量大值

    private final float srcScaleValue;// 源 缩放值

    /**
     * 60 dp converted to pixels, e.g. 120 px at density 2.
     */
    private final float translateDistance;// 平移的距离 60dp

    private final RingProgressView recordLayout;// 记录布局

    private ValueAnimator scaleAnimator, translateAnimator;

    private AnimatorSet animatorSet;

    private ProgressListener progressListener;// 进度监听

    public RecordLayoutAnimatorManager(final Context context, RingProgressView recordLayout) {
        this.recordLayout = recordLayout;

        minScaleValue = 0.8356f;
        srcScaleValue = 1f;

        translateDistance = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        // Starts the view at full scale and leaves its translation as it is.
        reset();
    }

    /**
     * 协同动画  缩放
     */
    private ValueAnimator initScaleAnim(float from, float to, final Animator.AnimatorListener listener) {

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(from, to).setDuration(300);

        // Overshoot passes the target slightly before settling, so the view briefly dips below
        // 0.8356 when it shrinks.
        scaleAnimator.setInterpolator(new OvershootInterpolator());

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleValue = (float) animation.getAnimatedValue();
                recordLayout.setScaleX(scaleValue);
                recordLayout.setScaleY(scaleValue);
            }
        });
        if (listener != null) {
            scaleAnimator.addListener(listener);
        }
        return scaleAnimator;
    }

    /**
     * 恢复到初始状态
     */
    private void reset() {
        recordLayout.setScaleX(srcScaleValue);
        recordLayout.setScaleY(srcScaleValue);
    }

    /**
     * 清理动画
     */
    public void clearAnimator() {
        // The set and each child animator are cancelled so that no old run keeps writing scale or
        // offset once a new run starts.
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = null;
        }

        if (scaleAnimator != null) {
            if (scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
            }
            scaleAnimator = null;
        }

        if (translateAnimator != null) {
            if (translateAnimator.isRunning()) {
                translateAnimator.cancel();
            }
            translateAnimator = null;
        }
    }

    /**
     * 清除进度
     */
    public boolean clearProgress() {
        recordLayout.setProgress(0);
        // A positive offset means the view sits in the shrunk, lowered state. It is then animated
        // back up to full size, and true reports that a transition began.
        if (recordLayout.getTranslationY() > 0) {
            toggleScaleWithTranslate(false, null);
            return true;
        }
        return false;
    }

    /**
     * 初始化, 然后开始进度
     */
    public boolean initThenStartProgress(final ProgressListener progressListener) {
        this.progressListener = progressListener;

        // Only the scale is restored here and the offset is left unchanged; false means the view
        // was not lowered.
        if (recordLayout.getTranslationY() > 0) {
            scale(true, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * 平移
     */
    public ValueAnimator initTranslateAnim(float from, float to, Animator.AnimatorListener listener) {

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(from, to).setDuration(300);

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translateY = (float) animation.getAnimatedValue();
                recordLayout.setTranslationY(translateY);
            }
        });
        if (listener != null) {
            scaleAnimator.addListener(listener);
        }
        return scaleAnimator;

    }

    /**
     * 撑满 或 缩回去
     */
    public void scale(boolean large, Animator.AnimatorListener listener) {
        clearAnimator();

        if (large) {
            scaleAnimator = initScaleAnim(recordLayout.getScaleX(), srcScaleValue, listener);
        } else {
            scaleAnimator = initScaleAnim(recordLayout.getScaleX(), minScaleValue, listener);
        }
        scaleAnimator.start();
    }

    /**
     * 缩放 联立 平移
     */
    public void toggleScaleWithTranslate(boolean shrunk, Animator.AnimatorListener listener) {
        clearAnimator();
        // A new set is built each time because clearAnimator drops the previous one. The listener
        // goes on the set, so it hears the end of the combined run.
        animatorSet = new AnimatorSet();
        if (shrunk) {
            scaleAnimator = initScaleAnim(recordLayout.getScaleX(), minScaleValue, null);
            // Shrinking moves the view 60 dp below its rest position while scaling it to 0.8356;
            // the other branch returns it to offset 0 and scale 1.
            translateAnimator = initTranslateAnim(recordLayout.getTranslationY(), translateDistance, null);
        } else {
            scaleAnimator = initScaleAnim(recordLayout.getScaleX(), srcScaleValue, null);
            translateAnimator = initTranslateAnim(recordLayout.getTranslationY(), 0, null);
        }

        animatorSet.playTogether(scaleAnimator, translateAnimator);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     * 更新 进度
     */
    public void updateProgress(final long duration, final long maxDuration) {

        // At or past the maximum, the listener is told and the ring isn't updated, so
        // progressListener must already have been set by initThenStartProgress. With maxDuration 0
        // and a non-negative duration, this branch returns before the division.
        if (duration >= maxDuration) {// 结束
            progressListener.onComplete();
            return;
        }

        if (recordLayout != null) { // 更新 进度
            // Multiplying in long before dividing keeps the fraction, e.g. 4500 of 15000 ms gives
            // 4500*100/15000 = 30.
            recordLayout.setProgress((int) (duration * 100 / maxDuration));
        }
    }

    /**
     * 进度监听接口
     */
    public interface ProgressListener {
        /**
         * Called from updateProgress once the duration reaches the maximum, and again on each
         * later update that is still at or past it.
         */
        void onComplete();
    }
}
