package com.tencent.qcloud.tim.uikit.component.video.proxy;

/**
 * The player behind a video view, as its listeners see it.
 */
public interface IPlayer {

    interface OnPreparedListener {
        void onPrepared(IPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer player);
    }

    boolean isPlaying();
}
