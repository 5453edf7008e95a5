/*
 * Turns touches on a video layout into callbacks: each event goes to a GestureDetector before the
 * normal child dispatch. Taps, double taps and long presses pass their coordinates on. A
 * two-finger drag is compared with the previous finger spacing to report zoom in or zoom out. The
 * isTouch flag gates every callback, and a null listener means gestures are only logged.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.util.log.LogUtil;

/**
 * 直播播放界面布局，监听屏幕手势事件
 */
public class LiveRootView extends RelativeLayout {
    private CustomGestureListener customGestureListener;

    /**
     * Spacing in pixels between the first two pointers, measured on the most recent two-finger
     * scroll event.
     */
    private float currentDistance = 0;
    /**
     * Spacing from the previous two-finger scroll event; zero means no baseline yet, so the next
     * spacing only seeds it.
     */
    private float lastDistance = 0;

    /**
     * When false, gestures are still detected and logged, but none reaches the listener.
     */
    private boolean isTouch = true;

    public LiveRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before this body, so both the detector and the double-tap
        // listener are already non-null here.
        mGestureDetector.setOnDoubleTapListener(onDoubleTapListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes events; its result is ignored, so children still receive
        // every event and super decides whether it is consumed.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            LogUtil.i( "onDown: 按下");
            // Each new press clears the baseline, so a pinch never compares spacing from an
            // earlier gesture.
            lastDistance = 0;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            LogUtil.i( "onShowPress: 刚碰上还没松开");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtil.i( "onSingleTapUp: 轻轻一碰后马上松开");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.i( "onScroll: 按下后拖动");
            int count = e2.getPointerCount();
            // One-finger drags change no distance and fire no callback.
            if (count >= 2) {
                float xx = e2.getX(0) - e2.getX(1);
                float yy = e2.getY(0) - e2.getY(1);
                currentDistance = (float) Math.sqrt(xx * xx + yy * yy);

                if (lastDistance == 0) {
                    lastDistance = currentDistance;
                } else {
                    // For example, a baseline of 100 and a current spacing of 120 calls zoom(), 80
                    // calls zoomOut(), and exactly 100 calls neither. This fires on every scroll
                    // event, not once per pinch.
                    if (currentDistance - lastDistance > 0) {
                        if (customGestureListener != null && isTouch) {
                            customGestureListener.zoom();
                        }
                    } else {
                        if (lastDistance - currentDistance > 0 && customGestureListener != null && isTouch) {
                            customGestureListener.zoomOut();
                        }
                    }
                }
                // Each event becomes the baseline for the next, so each comparison covers only the
                // latest step of movement.
                lastDistance = currentDistance;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            LogUtil.i( "onLongPress: 长按屏幕");
            if (customGestureListener != null && isTouch) {
                customGestureListener.longClick(e.getX(), e.getY());
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            LogUtil.i( "onFling: 滑动后松开");

            // A released fling ends the gesture, so the next pinch starts without a baseline.
            currentDistance = 0;
            lastDistance = 0;
            return true;
        }
    };

    GestureDetector.OnDoubleTapListener onDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
        /**
         *  双击
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtil.i( "onDoubleTap: 双击");
            if (customGestureListener != null && isTouch) {
                customGestureListener.doubleClick(e.getX(), e.getY());
            }
            return true;
        }

        /**
         * 表示发生双击行为
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            LogUtil.i( "onDoubleTapEvent: 表示发生双击行为");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.i( "onSingleTapConfirmed: 严格的单击");
            if (customGestureListener != null && isTouch) {
                customGestureListener.click(e.getX(), e.getY());
            }
            return true;
        }
    };

    /**
     * getContext() is valid because the RelativeLayout constructor has already run, and
     * onGestureListener is declared above, so it is already set.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getContext(), onGestureListener);

    /**
     * Returns this so the setters can be chained.
     */
    public LiveRootView setCustomGestureListener(CustomGestureListener customGestureListener) {
        this.customGestureListener = customGestureListener;
        return this;
    }

    public LiveRootView setTouchEnable(boolean isTouch){
        this.isTouch = isTouch;
        return this;
    }

    public interface CustomGestureListener {
        void longClick(float x, float y);

        void doubleClick(float x, float y);

        void click(float x, float y);

        void zoom();

        void zoomOut();
    }

    /**
     * 转为对象调用，方便连续调用setTouchEnable和setCustomGestureListener
     */
    public LiveRootView with() {
        return this;
    }
}
