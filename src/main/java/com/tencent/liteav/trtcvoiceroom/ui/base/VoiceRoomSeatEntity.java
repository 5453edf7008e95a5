/*
 * Mutable per-seat state for a voice room: who sits there and their display data, plus mute, used,
 * closed and audio-availability flags.
 */
package com.tencent.liteav.trtcvoiceroom.ui.base;

/**
 * Module:   VoiceRoomSeatEntity
 *
 * Function: 语音房间的麦位实体类
 *
 * 1. isUsed用来区分座位是否是空麦位
 *
 * 2. userId属性来标识对应的主播
 *
 */
public class VoiceRoomSeatEntity {

    public String userId;

    public String userAvatar;

    public String userName;

    public boolean isMute;

    public boolean isUsed;

    public boolean isClose;

    // 座位上的用户的音频是否可用
    public boolean isAudioAvailable = true;

}
