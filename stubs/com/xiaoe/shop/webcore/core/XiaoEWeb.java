// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: the shop web page, here a plain WebView.
package com.xiaoe.shop.webcore.core;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;

public class XiaoEWeb {
    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private WebView webView;
    private JsBridgeListener jsBridgeListener;
    private XEToken token;

    private XiaoEWeb(Activity activity) {
        this.activity = activity;
    }

    public static XiaoEWeb with(Activity activity) {
        return new XiaoEWeb(activity);
    }

    public XiaoEWeb setWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.parent = parent;
        this.layoutParams = layoutParams;
        return this;
    }

    public XiaoEWeb useDefaultUI() {
        return this;
    }

    public XiaoEWeb useDefaultTopIndicator(int color) {
        return this;
    }

    public XiaoEWeb buildWeb() {
        webView = new WebView(activity);
        if (parent != null) {
            parent.addView(webView, layoutParams);
        }
        return this;
    }

    public XiaoEWeb loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        this.jsBridgeListener = listener;
    }

    /** Keeps the login token; the shop login itself is part of the SDK. */
    public void sync(XEToken token) {
        this.token = token;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void handlerBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            handlerBack();
            return true;
        }
        return false;
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onDestroy() {
        if (webView != null) {
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }
}
