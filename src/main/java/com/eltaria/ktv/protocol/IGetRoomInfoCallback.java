/*
 * Callback delivering an error code together with the fetched RoomInfo.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.RoomInfo;

public interface IGetRoomInfoCallback {
    void onGetRoomInfo(int errorCode, RoomInfo roomInfo);
}
