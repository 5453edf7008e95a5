/*
 * Single-method callback that reports an operation's result as an int error code.
 */
package com.eltaria.ktv.rtc.callbacks;

public interface IRTCCommonCallback {

    void onRTCCallback(int errorCode);
}
