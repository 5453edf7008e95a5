/*
 * Callback delivering an error code together with a RoomListInfo result.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.RoomListInfo;

public interface IGetRoomListCallback {
    void onGetRoomList(int errorCode, RoomListInfo roomListInfo);
}
