/*
 * Callbacks a listener implements for media player events: load status as a raw int, player state
 * changes, and playback progress with network time.
 */
package com.eltaria.ktv.rtc.callbacks;

import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.entity.ZegoNetworkTimeInfo;

public interface IMediaPlayerEventCallback {


    void onMediaPlayerLoadStatus(int state);

    /**
     * 媒体播放状态回调
     * @param state 状态
     */
    void onMediaPlayerStateUpdate(ZegoMediaPlayerState state);

    void onMediaPlayerPlayingProgress(long millisecond, ZegoNetworkTimeInfo timeInfo);
}
