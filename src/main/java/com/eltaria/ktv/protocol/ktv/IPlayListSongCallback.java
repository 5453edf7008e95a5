/*
 * Callback delivering an error code and a PlaylistSongInfo result.
 */
package com.eltaria.ktv.protocol.ktv;

import com.eltaria.ktv.bean.ktv.PlaylistSongInfo;

public interface IPlayListSongCallback<T> {
    void onPlayListSong(int errorCode, PlaylistSongInfo songInfo);
}
