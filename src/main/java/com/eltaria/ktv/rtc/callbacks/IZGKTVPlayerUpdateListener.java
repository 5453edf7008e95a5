package com.eltaria.ktv.rtc.callbacks;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

/**
 * 用于监听正在播放歌曲的状态变化。
 */
public interface IZGKTVPlayerUpdateListener {

    /**
     * 更新播放进度。
     *
     * @param sound 媒体播放器。
     * @param millisecond 播放进度。
     */
    void onPlaybackProgressUpdate(ZegoMediaPlayer sound, long millisecond);

    /**
     * 更新播放状态。
     *
     * @param sound 媒体播放器。
     * @param state 播放状态。
     * @param errorCode 播放出错时的错误码。
     */
    void onPlaybackStateUpdate(ZegoMediaPlayer sound, ZegoMediaPlayerState state, int errorCode);
    /**
     * 更新当前音高。
     *
     * @param songId 歌曲id。
     * @param currentPitch 当前唱歌的音高。
     * @param standardPitch 歌曲标准音高。
     */
    void onCurrentPitchValueUpdate(String songId, int currentPitch, int standardPitch);
}
