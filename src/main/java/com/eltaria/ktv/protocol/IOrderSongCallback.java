/*
 * Song ordering callback carrying an error code and an OrderSongInfo result.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.OrderSongInfo;

public interface IOrderSongCallback {
    void onOrderSong(int errorCode, OrderSongInfo orderSongInfo);
}
