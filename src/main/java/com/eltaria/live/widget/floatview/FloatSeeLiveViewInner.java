/*
 * Shows the overlay controls of a floating live window on demand and hides them again once three
 * seconds pass with no further call. Child views are looked up in onFinishInflate, so until then
 * each reference is null and every visibility change skips it. showControlsTemporary cancels any
 * pending hide and always shows the close and full-screen buttons. It brings back the shader and
 * play button only when they are INVISIBLE, so one that is GONE stays GONE. It then schedules
 * hideRunnable again on a main-looper handler.
 */
package com.eltaria.live.widget.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltaria.R;

public class FloatSeeLiveViewInner extends RelativeLayout {
    public FloatSeeLiveViewInner(Context context) {
        this(context, null);
    }
    private String TAG = "FloatSeeLiveViewInner";
    private View touchClickView;
    private View iv_close_window;
    private ImageView fullScreenIv;
    private View touchShaderView;
    private ImageView playBtnIv;
    private void initControl() {
        iv_close_window = findViewById(R.id.iv_close_window);
        fullScreenIv = (ImageView) findViewById(R.id.fullScreenIv);
        touchShaderView = findViewById(R.id.touchShaderView);
        playBtnIv = (ImageView) findViewById(R.id.playBtnIv);
        touchClickView = findViewById(R.id.touchClickView);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initControl();
    }

    public FloatSeeLiveViewInner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatSeeLiveViewInner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets INVISIBLE rather than GONE. That keeps the layout space, and lets showControlsTemporary
     * tell a control hidden by the timer apart from one that is GONE.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (iv_close_window != null) {
                iv_close_window.setVisibility(INVISIBLE);
            }
            if (fullScreenIv != null) {
                fullScreenIv.setVisibility(INVISIBLE);
            }
            if (touchShaderView != null) {
                touchShaderView.setVisibility(INVISIBLE);
            }
            if (playBtnIv != null) {
                playBtnIv.setVisibility(INVISIBLE);
            }
        }
    };

    public void showControlsTemporary() {
        // Removing the pending hide first means each new call restarts the 3000 ms window, and
        // hides do not pile up.
        hideHandler.removeCallbacks(hideRunnable);
        // When controls were hidden, touchClickView is shown for 500 ms so the revealing tap is
        // not taken as a tap on a control. A missing fullScreenIv or iv_close_window counts as
        // hidden.
        if (touchClickView != null && (fullScreenIv == null || fullScreenIv.getVisibility() != VISIBLE) && (iv_close_window == null || iv_close_window.getVisibility() != VISIBLE)) {
            touchClickView.setVisibility(VISIBLE);
            touchClickView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    touchClickView.setVisibility(GONE);
                }
            }, 500);
        }
        if (iv_close_window != null) {
            iv_close_window.setVisibility(VISIBLE);
        }
        if (fullScreenIv != null) {
            fullScreenIv.setVisibility(VISIBLE);
        }
        if (touchShaderView != null && touchShaderView.getVisibility() == INVISIBLE) {
            touchShaderView.setVisibility(VISIBLE);
        }
        if (playBtnIv != null && playBtnIv.getVisibility() == INVISIBLE) {
            playBtnIv.setVisibility(VISIBLE);
        }
        hideHandler.postDelayed(hideRunnable, 3000);
    }

    /**
     * Bound to the main looper, so the hide always runs on the UI thread.
     */
    private Handler hideHandler=new Handler(Looper.getMainLooper());
}
