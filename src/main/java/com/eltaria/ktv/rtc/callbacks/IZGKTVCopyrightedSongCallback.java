package com.eltaria.ktv.rtc.callbacks;

import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

/**
 * 用于监听正在播放歌曲的状态变化。
 */
public interface IZGKTVCopyrightedSongCallback {

    /**
     * 更新播放进度
     */
    void onPlaybackProgressUpdate(long millisecond);

    /**
     * 更新加载进度
     */
    void onLoadProgressUpdate(float progress);

    /**
     * 更新播放状态
     *
     * @param state 播放状态
     * @param errorCode 播放出错时的错误码
     */
    void onPlaybackStateUpdate(ZegoMediaPlayerState state, int errorCode);
}
