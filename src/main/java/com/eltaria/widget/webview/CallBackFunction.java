package com.eltaria.widget.webview;

/**
 * The answer to a bridge call, sent back to the other side (the page or the app).
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
