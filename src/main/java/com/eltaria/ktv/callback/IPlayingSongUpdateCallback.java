/*
 * Single-method callback handed a RoomInfo object each time it is notified.
 */
package com.eltaria.ktv.callback;

import com.eltaria.ktv.bean.RoomInfo;

public interface IPlayingSongUpdateCallback {
    void onPlayingSongUpdateCallback(RoomInfo roomInfo);
}
