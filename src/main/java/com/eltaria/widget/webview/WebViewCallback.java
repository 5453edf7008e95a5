package com.eltaria.widget.webview;

import android.webkit.WebView;

/**
 * Loading events of a BridgeWebView (see BridgeWebView.startCallback).
 */
public interface WebViewCallback {

    //页面加载完成
    void onFinished(WebView view, String url);

    //加载进度 0..100
    void onProgress(int curProgress);
}
