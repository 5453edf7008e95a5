package com.eltaria.ktv.rtc.callbacks;

import com.eltaria.ktv.rtc.ZGKTVCopyrightedSong;

/**
 * 用于监听版权歌曲获取成功或失败。
 */
public interface IZGKTVRequestMusicCallback {

    /**
     * 版权歌曲获取结果回调。
     * @param errorCode 错误码。
     * @param songID 歌曲 ID。
     * @param song 歌曲播放资源。
     */
    void onRequestMusicCallback(int errorCode, String songID, ZGKTVCopyrightedSong song);
}
