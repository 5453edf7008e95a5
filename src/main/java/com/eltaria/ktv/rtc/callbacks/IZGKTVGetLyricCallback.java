package com.eltaria.ktv.rtc.callbacks;

import com.eltaria.ktv.lyricview.model.ZGKTVLyric;

/**
 * 点播：用于监听歌词获取成功或失败。
 */
public interface IZGKTVGetLyricCallback {

    /**
     * 歌词获取结果回调。
     *
     * @param errorCode 错误码。
     * @param songID 歌曲 ID。
     * @param lyric 歌词对象，包含歌词信息。
     */
    void onGetLyricCallback(int errorCode, String songID, ZGKTVLyric lyric);
}
