/*
 * Video player for the discovery feed. It hides the bottom controls and spinners, pauses app sound
 * playback before video starts, and turns a finger lift into either a blank-click callback or a
 * press of the start button.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;

public class DiscoveryVideosJzvdStd extends CustomJzvdStd {
    /**
     * When true, every startVideo pauses SoundPlayerManager first.
     */
    private boolean isHaveVoice = false;

    public DiscoveryVideosJzvdStd(Context context) {
        super(context);
    }

    public DiscoveryVideosJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP a set blank-click listener takes priority and consumes the event. Otherwise
        // the start button is clicked and false is returned; other actions always return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onBlankClickListener != null) {
                onBlankClickListener.onClick(v);
                return true;
            }
            startButton.performClick();
        }
        return false;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        // The parent applies the requested visibilities first; these four lines then override
        // them, whatever arguments were passed.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        findViewById(R.id.rootRl).setBackgroundColor(getResources().getColor(R.color.black));
    }

    /**
     * Rounds the corners of the poster image by radius px, clipping it to a rounded outline.
     */
    public void setPosterRadius(final int radius) {
        posterImageView.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipToOutline the outline is only used for shadows and the poster keeps square
        // corners.
        posterImageView.setClipToOutline(true);
    }

    public void setHaveVoice(boolean haveVoice) {
        this.isHaveVoice = haveVoice;
    }

    /**
     * An automatic start pauses sound even when isHaveVoice is false; startVideo may then pause it
     * again, which happens when isHaveVoice is true.
     */
    public void start(boolean isAuto) {
        if (isAuto) {
            SoundPlayerManager.getInstance().pausePlay();
        }
        startVideo();
    }

    @Override
    public void startVideo() {
        if (isHaveVoice) {
            SoundPlayerManager.getInstance().pausePlay();
        }
        super.startVideo();
    }

}
