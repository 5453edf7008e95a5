package com.eltaria.ktv.rtc.callbacks;

/**
 * Receives the server's reply as a code, a message and a raw content string.
 */
public interface ISDKRequestCallback {

    /**
     * 服端请求回调处理
     * @param errorCode 回调code
     * @param errorMsg 回调msg
     * @param content 具体返回值
     */
    void onResponse(int errorCode, String errorMsg, String content);

}
