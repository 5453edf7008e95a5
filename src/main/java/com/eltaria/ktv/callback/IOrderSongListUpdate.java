/*
 * Single-method listener handed a list of OrderedSongInfo.OrderedSongItemInfo entries each time it
 * is notified.
 */
package com.eltaria.ktv.callback;

import com.eltaria.ktv.bean.OrderedSongInfo;

import java.util.List;

public interface IOrderSongListUpdate {

    void OrderSongListUpdate( List<OrderedSongInfo.OrderedSongItemInfo> orderedSongItemInfos);
}
