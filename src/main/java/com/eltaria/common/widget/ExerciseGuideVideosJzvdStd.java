/*
 * Adapts the CustomJzvdStd video player for exercise guide clips. A tap goes either to a
 * blank-click listener or to the start button, and the progress bars and bottom controls stay
 * hidden. Starting playback can first pause the shared sound player.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.OnBlankClickListener;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;

public class ExerciseGuideVideosJzvdStd extends CustomJzvdStd {

    private boolean isHaveVoice = false;

    /**
     * On finger lift, a set blank-click listener consumes the event. Otherwise the start button is
     * clicked and false is returned, as it is for every other action.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            OnBlankClickListener blankClickListener = onBlankClickListener;
            if (blankClickListener != null) {
                blankClickListener.onClick(v);
                return true;
            } else {
                startButton.performClick();
            }
        }
        return false;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // Applied after the superclass call, so these three views stay hidden whatever
        // visibilities were requested, and the root background is reset each time.
        bottomProgressBar.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        findViewById(R.id.rootRl).setBackgroundColor(getResources().getColor(R.color.color_D7D7D7));
    }

    public ExerciseGuideVideosJzvdStd(Context context) {
        super(context);
    }

    public ExerciseGuideVideosJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHaveVoice(boolean isHaveVoice) {
        this.isHaveVoice = isHaveVoice;
    }

    /**
     * When fromUser is true, the sound player is paused here, and startVideo pauses it again if
     * isHaveVoice is set.
     */
    public void start(boolean fromUser) {
        if (fromUser)
            SoundPlayerManager.getInstance().pausePlay();
        startVideo();
    }

    @Override
    public void startVideo() {
        if (isHaveVoice)
            SoundPlayerManager.getInstance().pausePlay();
        super.startVideo();
    }

}
