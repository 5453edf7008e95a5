/*
 * Callback delivering an error code together with the fetched UserInfo.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.UserInfo;

public interface IGetUserInfoCallback {
    void onGetUserInfo(int errorCode, UserInfo userInfo);
}
