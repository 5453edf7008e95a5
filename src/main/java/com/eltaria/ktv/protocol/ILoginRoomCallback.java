/*
 * Room entry callback that receives only the RoomInfo, with no error code.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.RoomInfo;

public interface ILoginRoomCallback {
    void onLoginRoom(RoomInfo room);
}
