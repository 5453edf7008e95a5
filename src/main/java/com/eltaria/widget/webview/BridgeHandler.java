/*
 * A native handler that JavaScript calls with string data and a response callback.
 */
package com.eltaria.widget.webview;

/**
 * 本地方法接口，供JS调用
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
