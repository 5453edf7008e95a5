/*
 * Scrolls its content downward on its own, step by step, and ignores the user's touches. After
 * each layout it divides the view's bottom coordinate into 28 equal steps. It then posts a
 * Runnable on the handler that, once a second, animates scrollY one step further, and after the
 * 28th step it jumps back to the top and starts over. autoScroll, stopScroll and the layout and
 * attach/detach callbacks share the handler and the single pending scrollThread, so each restart
 * first removes the loop that was already queued.
 */
package com.eltaria.login.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

public class NoTouchScrollView extends ScrollView {
    /**
     * Steps per cycle; it is also the divisor that turns the view's bottom into the per-step
     * distance.
     */
    final float time =28.0f;
    int distance = 0;
    Handler handler = new Handler();
    private ScrollThread scrollThread;

    public NoTouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    /**
     * Does nothing until onLayout has stored a positive height, so a call made before the first
     * layout is a no-op.
     */
    public void autoScroll(){
        if (height>0){
            currentTime=0;
            this.scrollTo(0, 0);
            stopScroll();
            scrollThread = new ScrollThread();
            handler.post(scrollThread);
        }

    }
 private    int currentTime = 0;
    public  class  ScrollThread implements Runnable{

        @Override
        public void run() {
            // currentTime is widened to float for this comparison. With distance 50 the targets
            // run 50, 100, … 1400, then the view jumps to 0 and the next target is 50 again.
            if (currentTime==time){
                scrollTo(0,0);
                currentTime=0;
            }
            currentTime=currentTime+1;

            // The "scrollY" property is driven through View.setScrollY, animating from the current
            // scroll to the absolute target for this step.
            ObjectAnimator animator=ObjectAnimator.ofInt(NoTouchScrollView.this,"scrollY",distance*currentTime);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1200).start();

            handler.postDelayed(this, 1000);
        }
    }
    private String TAG=NoTouchScrollView.class.getSimpleName();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return true;//不触发父类事件
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
 int height = 0;
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d(TAG,"bottom: "+b+" top: "+t);
        height  = b ;
        // Integer step size, truncated, e.g. b = 1400 gives 1400 / 28 = 50 px per step.
        distance = (int) ((b) / time);
        Log.d(TAG,"distance: "+distance);
        // Every layout pass restarts the single scroll loop from the top.
        autoScroll();
    }

    public void stopScroll() {
        if (scrollThread != null && handler != null) {
            handler.removeCallbacks(scrollThread);
            scrollThread = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the queued tick before detaching so the handler stops posting animations for
        // this view.
        stopScroll();
        super.onDetachedFromWindow();
    }


}
