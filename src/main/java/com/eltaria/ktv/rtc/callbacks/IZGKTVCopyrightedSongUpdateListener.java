package com.eltaria.ktv.rtc.callbacks;

import com.eltaria.ktv.rtc.ZGKTVCopyrightedSong;

/**
 * 已同步的版权歌曲更新监听。
 */
public interface IZGKTVCopyrightedSongUpdateListener {
    /**
     * 版权歌曲更新回调。
     * @param copyrightedSongs 最新版权歌曲。
     */
    void onZGKTVCopyrightedSongUpdate(ZGKTVCopyrightedSong copyrightedSongs);
}
