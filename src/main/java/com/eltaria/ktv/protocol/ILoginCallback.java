/*
 * Login callback carrying an error code and the resulting LoginInfo object.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.LoginInfo;

public interface ILoginCallback<T> {
    void onLogin(int errorCode, LoginInfo loginInfo);
}
