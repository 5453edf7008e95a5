package com.sdk.mobile.manager.login.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the operator's agreement pages, with JavaScript and DOM storage on.
 */
public class CucWebView extends WebView {

    public CucWebView(Context context) {
        super(context);
        setup();
    }

    public CucWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
