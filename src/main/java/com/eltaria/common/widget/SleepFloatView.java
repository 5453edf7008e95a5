package com.eltaria.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;

/**
 * 睡眠音乐悬浮窗: the playing track's cover, turning while shown, and a close button. A tap on the
 * cover goes to OnFloatViewListener.onPlay, the close button to onClose.
 */
public class SleepFloatView extends LinearLayout {

    private ImageView coverIv;
    private TextView closeTv;
    private ObjectAnimator rotateAnimator;

    public SleepFloatView(Context context) {
        this(context, null);
    }

    public SleepFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public interface OnFloatViewListener {
        void onPlay();

        void onClose();
    }

    private void ensureViews() {
        if (coverIv != null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        coverIv = new ImageView(getContext());
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (44 * density);
        addView(coverIv, new LayoutParams(size, size));

        closeTv = new TextView(getContext());
        closeTv.setText("×");
        closeTv.setTextColor(Color.WHITE);
        closeTv.setTextSize(18);
        closeTv.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(size / 2 + (int) (8 * density), size);
        addView(closeTv, lp);

        rotateAnimator = ObjectAnimator.ofFloat(coverIv, "rotation", 0f, 360f);
        rotateAnimator.setDuration(10000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * @param cover image of the track
     * @param path  the track being played (the play service holds it)
     */
    public void setData(String cover, String path, final OnFloatViewListener listener) {
        ensureViews();
        GlideUtil.loadImage(getContext(), cover, coverIv, R.mipmap.default_img);
        coverIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlay();
            }
        });
        closeTv.setOnClickListener(v -> {
            rotateAnimator.cancel();
            if (listener != null) {
                listener.onClose();
            }
        });
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }
}
