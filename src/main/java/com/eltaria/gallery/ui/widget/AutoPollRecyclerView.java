/*
 * A RecyclerView that, once started, moves its whole view upward in a 10-second loop by animating
 * translationY from its laid-out height to a negative value. start() posts an AutoPollTask that
 * builds and starts the animator. stop() removes a pending task and cancels a running animator. A
 * touch stops the animation on press and restarts it on release, but only after start() has been
 * called. The height the task reads is captured in onLayout into a static field, so every instance
 * shares the last measured value.
 */
package com.eltaria.gallery.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.util.DensityUtil;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    /**
     * Delay in milliseconds between start() and the task that creates the animator.
     */
    private static final long TIME_AUTO_POLL = 16;
    AutoPollTask autoPollTask;
    /**
     * Static, so a task reads the height of whichever instance was laid out last.
     */
    private static int height;
    private boolean running;//定时任务正在执行
    private boolean canRun;//是否允许自动滚动
    private ObjectAnimator pollAnimator;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //初始化AutoPollTask 并传入this
        autoPollTask = new AutoPollTask(this);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d("AutoPollRecyclerView", "top: " + t + " bottom: " + b);
        // Read by AutoPollTask when it builds the animator. Before any layout it holds 0 or
        // another instance's height.
        height = b - t;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                //在手指抬起、取消、事件超出边界时开启滚动
                if (canRun) {
                    start();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                //在手指按下时停止自动滚动
                if (running) {
                    // Cancelling leaves the view at its current translationY. A later start()
                    // begins again from height.
                    stop();
                }
                break;
            default:
                break;
        }
        // The event still reaches RecyclerView, so normal touch scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    /**
     * 开启任务
     */
    public void start() {
        //存在执行任务则先停止，再重新执行
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        // The animator is not created here. It is built on the UI thread when AutoPollTask runs.
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    /**
     * 终止任务
     */
    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
        if (pollAnimator != null) {
            pollAnimator.cancel();
            pollAnimator = null;
        }
    }

    public static class AutoPollTask implements Runnable {
        /**
         * The weak reference lets the view be collected while a posted task is still pending.
         */
        private final WeakReference<AutoPollRecyclerView> mReference;
        public AutoPollTask(AutoPollRecyclerView autoPollRecyclerView) {
            //使用弱引用持有AutoPollRecyclerView对象
            mReference = new WeakReference<>(autoPollRecyclerView);
        }
        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();
            // Both flags are checked, so a task that fires after stop() does nothing.
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                Log.d("AutoPollRecyclerView", "height: " + height);
                ObjectAnimator alphaMatching;
                // Converts 220 scaled-density units to pixels.
                int top = (int) (220 * DensityUtil.getScaledDensity(recyclerView.getContext()));
                if (height > top) {
                    alphaMatching = ObjectAnimator.ofFloat(recyclerView, "translationY", height, -height);
                } else {
                    // Here the end value simplifies to -top. For example, height 500 and top 660
                    // animate from 500 to -660.
                    alphaMatching = ObjectAnimator.ofFloat(recyclerView, "translationY", height, -height + (height - top));
                }
                alphaMatching.setInterpolator(new LinearInterpolator());
                // One pass lasts 10 seconds and repeats forever. stop() removes the pending
                // task and cancels an animator that has already started.
                alphaMatching.setDuration(10000L);
                alphaMatching.setRepeatCount(ValueAnimator.INFINITE);
                recyclerView.pollAnimator = alphaMatching;
                alphaMatching.start();
            }
        }
    }
}
