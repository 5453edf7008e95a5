package com.tencent.qcloud.tim.uikit.component.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.tencent.qcloud.tim.uikit.component.video.proxy.IPlayer;

/**
 * Plays a chat video: start, pause and stop, with the prepared and completion listeners of the
 * kit.
 */
public class UIKitVideoView extends VideoView implements IPlayer {

    public UIKitVideoView(Context context) {
        super(context);
    }

    public UIKitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIKitVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(final IPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(UIKitVideoView.this);
            }
        });
    }

    public void setOnCompletionListener(final IPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(UIKitVideoView.this);
            }
        });
    }

    /**
     * Stops playing and lets the player go.
     */
    public void stop() {
        stopPlayback();
    }
}
