/*
 * Video player that takes every touch on itself and its children and sorts taps into single taps,
 * double taps and fullscreen-button presses. dispatchTouchEvent counts ACTION_DOWN events to spot
 * two within 500 ms. An ACTION_UP outside the fullscreen button posts a message delayed by the
 * same 500 ms. If no double tap cancels that message first, the handler treats it as a single tap.
 * The counter and click times are shared between the touch path and the handler.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import cn.jzvd.OnBlankClickListener;

import com.eltaria.R;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.util.log.LogUtil;

public class DiscoveryArticleVideoJzvdStd extends CustomJzvdStd {
    private String TAG = DiscoveryArticleVideoJzvdStd.class.getSimpleName();

    private boolean isHaveVoice = false;

    public DiscoveryArticleVideoJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryArticleVideoJzvdStd(Context context) {
        super(context);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // Each time control visibility changes, the root background is forced back to black.
        findViewById(R.id.rootRl).setBackgroundColor(getResources().getColor(R.color.black));

    }

    /**
     * Downs counted in the current tap sequence. It resets after the second down, on cancel, or
     * when the single-tap message fires.
     */
    private int count = 0;
    private final int duration = 500;
    private long firstClick = 0;
    private long secondClick = 0;

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included. A view
     * at (100,200) sized 50x40 contains a touch at (150,240).
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        LogUtil.d(TAG + " inRangeOfView event: x: " + x + " y: " + y + " width: " + view.getWidth() + " height: " + view.getHeight() +
                " event_x: " + ev.getRawX() + " event_y: " + ev.getRawY());
        return !(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y
                || ev.getRawY() > (y + view.getHeight()));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtil.d(TAG + "  onTouch evnet: " + event.getAction() + "  count: " + count);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count = count + 1;
            if (count == 1) {
                //第一次点击 记录时间
                firstClick = System.currentTimeMillis();
            } else if (count == 2) {
                //第二次点击 记录时间，并判断两次间隔
                secondClick = System.currentTimeMillis();
                // Resets even when the interval is too long, so a slow second tap is not paired
                // with any later one.
                count = 0;
                //两次点击小于指定时间才算双击。
                if (secondClick - firstClick < duration) {
                    // The pending single-tap message is removed only when a double-tap callback is
                    // set.
                    if (mDoubleClickCallback != null) {
                        handler.removeMessages(1001);
                        mDoubleClickCallback.onDoubleClick();
                    }
                    return false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Children never receive events on their own here, because onInterceptTouchEvent
            // always returns true and super is not called. The fullscreen button is therefore
            // clicked by hand.
            if (inRangeOfView(this.fullscreenButton, event)) {
                this.fullscreenButton.performClick();
            } else {
                // Delayed by the double-tap window. For example, down at 0 ms and up at 80 ms
                // schedule the tap for 580 ms. A second down at 300 ms is within 500 ms and
                // removes the message.
                Message message = Message.obtain();
                message.what = 1001;
                handler.sendMessageDelayed(message, duration);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            count = 0;
        }
        // Returning true without calling super keeps this view receiving the rest of the gesture,
        // which it handles alone.
        return true;//交给自己处理
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts everything so no child consumes a touch.
        return true;
    }

    /**
     * Created without a Looper, so it runs on the looper of the thread that constructs the view.
     * Message 1001 is the delayed single tap.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                count = 0;
                if (onBlankClickListener != null) {
                    onBlankClickListener.onClick(DiscoveryArticleVideoJzvdStd.this);
                } else {
                    // With no blank-click listener, a single tap acts as a press of the start
                    // button.
                    startButton.performClick();
                }
            }
        }
    };

    public interface OnDoubleClickCallback {
        void onDoubleClick();
    }

    private OnDoubleClickCallback mDoubleClickCallback;

    public void setDoubleClickListener(OnDoubleClickCallback callback) {
        mDoubleClickCallback = callback;
    }

}
