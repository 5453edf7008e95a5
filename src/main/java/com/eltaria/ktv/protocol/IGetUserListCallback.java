/*
 * User list callback that hands back an error code and a RoomInfo.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.RoomInfo;

public interface IGetUserListCallback {
    void onGetUserList(int errorCode, RoomInfo roomInfo);
}
