/*
 * Callback delivering an error code and a list of SongsDTO entries.
 */
package com.eltaria.ktv.protocol.ktv;

import com.eltaria.ktv.bean.ktv.SongInfoInfo;

import java.util.List;

public interface ISongInfoCallback<T> {
    void onSongInfo(int errorCode, List<SongInfoInfo.SongsDTO> songs);
}
