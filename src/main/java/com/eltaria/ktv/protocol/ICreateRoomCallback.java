/*
 * Room creation callback: success delivers the RoomInfo, and failure delivers a code and message.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.RoomInfo;

public interface ICreateRoomCallback {
    void onCreateRoom(RoomInfo room);

    void onCreateFailed(int code, String message);
}
