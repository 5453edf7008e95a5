/*
 * Callback delivering an error code and a TopSongInfo result.
 */
package com.eltaria.ktv.protocol.ktv;

import com.eltaria.ktv.bean.ktv.TopSongInfo;

public interface ITopSongCallback<T> {
    void onTopSong(int errorCode, TopSongInfo topSongInfo);
}
