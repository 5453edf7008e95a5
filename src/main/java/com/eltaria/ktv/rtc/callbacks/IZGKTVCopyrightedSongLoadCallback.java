package com.eltaria.ktv.rtc.callbacks;

import com.eltaria.ktv.rtc.ZGKTVSongLoadState;

/**
 *
 * 加载缓存状态回调
 */
public interface IZGKTVCopyrightedSongLoadCallback {

    /**
     * 状态更新
     * @param songId 资源id
     * @param songLoadState 资源状态
     * @param progress 加载进度
     */
    void onLoadUpdate(String songId, ZGKTVSongLoadState songLoadState, float progress);
}
