/*
 * A JzvdStd video player that forwards state changes to optional listeners, hides the fullscreen
 * button by default, and can play muted or skip the mobile-network tip. PlayProgressListener hears
 * preparing, pause or error, progress and completion. OnPlayResumeListener is called whenever
 * playback enters the playing state. start(boolean) only records whether sound is wanted. The
 * volume is applied in onStatePlaying, so the choice takes effect when playback actually starts
 * playing and stays in force for later plays.
 */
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
    //start(boolean): false plays without sound
    private boolean withSound = true;

    public CustomJzvdStd(Context context) {
        super(context);
    }

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomJzvdStd(Context context, boolean showFullScreen) {
        super(context);
        // Runs after the superclass constructor, so it decides the final visibility of the
        // fullscreen button for this constructor.
        fullscreenButton.setVisibility(showFullScreen ? VISIBLE : GONE);
    }

    @Override
    public void init(Context context) {
        super.init(context);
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
        // Errors are reported through onPausePlay, the same callback used for a pause.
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
        if (mediaInterface != null) {
            // Applied on every entry into the playing state, so a resume after a pause keeps the
            // mute choice. withSound stays as last set by start(boolean) and is true by default.
            mediaInterface.setVolume(withSound ? 1f : 0f, withSound ? 1f : 0f);
        }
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

    /**
     * @return the player state, one of Jzvd.STATE_* (0 normal, 5 playing, 6 paused, 7 completed)
     */
    public int getState() {
        return state;
    }

    public void setUp(Context context, String url, String title, int screen, Class mediaInterfaceClass) {
        setUp(url, title, screen, mediaInterfaceClass);
    }

    /**
     * Starts playback from the beginning, with sound or muted.
     */
    public void start(boolean withSound) {
        this.withSound = withSound;
        startVideo();
    }

    /**
     * true when the caller has already settled the mobile-network question, so playback starts
     * without the Wi-Fi tip dialog.
     */
    public void setCheckedNetworkSurroundings(boolean checkedNetworkSurroundings) {
        this.checkedNetworkSurroundings = checkedNetworkSurroundings;
    }

    private boolean checkedNetworkSurroundings;

    @Override
    public void showWifiDialog() {
        // When the flag is set, playback starts at once. Otherwise the library's tip dialog
        // handles the choice.
        if (checkedNetworkSurroundings) {
            startVideo();
            return;
        }
        super.showWifiDialog();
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

    /**
     * Callers implement this to follow playback. onPausePlay covers both a pause and an error, and
     * onStartPlay fires when preparing begins.
     */
    public interface PlayProgressListener {
        void onStartPlay();
        void onPausePlay();
        void onProgress(int progress, long position, long duration);
        void onCompleted();
    }

    /**
     * Called each time the player reaches the playing state, including the first start and later
     * resumes.
     */
    public interface OnPlayResumeListener {
        void onResumePlay();
    }
}
