/*
 * Song search callback carrying an error code and a SearchSongInfo result.
 */
package com.eltaria.ktv.protocol.ktv;

import com.eltaria.ktv.bean.ktv.SearchSongInfo;

public interface ISearchSongCallback<T> {
    void onSearchSong(int errorCode, SearchSongInfo searchSongInfo);
}
