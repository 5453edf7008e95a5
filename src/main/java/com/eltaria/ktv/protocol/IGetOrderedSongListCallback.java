/*
 * Delivers an error code and the ordered song items as a list.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.OrderedSongInfo;

import java.util.List;

public interface IGetOrderedSongListCallback {
    void onGetOrderedSongList(int errorCode, List<OrderedSongInfo.OrderedSongItemInfo> songList);
}
