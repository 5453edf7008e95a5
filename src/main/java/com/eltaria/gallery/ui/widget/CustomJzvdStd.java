package com.eltaria.gallery.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import cn.jzvd.JzvdStd;
import cn.jzvd.OnBlankClickListener;

public class CustomJzvdStd extends JzvdStd {
    private PlayProgressListener playProgressListener;
    private OnPlayResumeListener onPlayResumeListener;
    //空白区域点击监听
    protected OnBlankClickListener onBlankClickListener;

    public CustomJzvdStd(Context context) {
        super(context);
    }

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomJzvdStd(Context context, boolean showFullScreen) {
        super(context);
        fullscreenButton.setVisibility(showFullScreen ? VISIBLE : GONE);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The fullscreen button is hidden after the base init has created it.
        fullscreenButton.setVisibility(GONE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playProgressListener != null) {
            playProgressListener.onCompleted();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (playProgressListener != null) {
            playProgressListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (playProgressListener != null) {
            playProgressListener.onPausePlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (playProgressListener != null) {
            playProgressListener.onPausePlay();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.d("JZVD", "CustomJzvdStd onStatePlaying");
        if (onPlayResumeListener != null) {
            onPlayResumeListener.onResumePlay();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (playProgressListener != null) {
            playProgressListener.onStartPlay();
        }
    }

    @Override
    protected void clickSurfaceContainer() {
        // A blank-area listener that handles the tap replaces the default show/hide of the controls.
        if (onBlankClickListener != null && onBlankClickListener.onClick(this)) {
            return;
        }
        super.clickSurfaceContainer();
    }

    public void setOnBlankClickListener(OnBlankClickListener onBlankClickListener) {
        this.onBlankClickListener = onBlankClickListener;
    }

    public void setOnPlayResumeListener(OnPlayResumeListener onPlayResumeListener) {
        this.onPlayResumeListener = onPlayResumeListener;
    }

    public void setPlayProgressListener(PlayProgressListener playProgressListener) {
        this.playProgressListener = playProgressListener;
    }

    public interface PlayProgressListener {
        void onStartPlay();
        void onPausePlay();
        void onProgress(int progress, long position, long duration);
        void onCompleted();
    }

    public interface OnPlayResumeListener {
        void onResumePlay();
    }
}
