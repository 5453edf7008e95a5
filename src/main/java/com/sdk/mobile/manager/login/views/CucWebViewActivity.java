/*
 * Shows a web page inside an activity. On creation it inflates a layout and finds its web view by
 * resource names looked up at run time. It then reads the URL and a UiConfig from the launching
 * Intent extras "url" and "uiConfig", applies that config's status-bar settings, and only then
 * loads the URL. settingStatusBar dereferences uiConfig, so the "uiConfig" extra is a
 * precondition.
 */
package com.sdk.mobile.manager.login.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.sdk.base.framework.f.a.StatusBarUtils;
import com.sdk.mobile.manager.login.manager.UiConfig;

public class CucWebViewActivity extends Activity {

    public CucWebView cucWebView;

    public UiConfig uiConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // getIdentifier resolves the layout and view id by name instead of through R fields, and
        // returns 0 when a name is not found.
        setContentView(getResources().getIdentifier("activity_cuc_web_view", "layout", getPackageName()));
        cucWebView = findViewById(getResources().getIdentifier("cuc_webview", "id", getPackageName()));
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        cucWebView.setWebViewClient(new WebViewClient());
        cucWebView.setWebChromeClient(new WebChromeClient());
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        uiConfig = (UiConfig) intent.getSerializableExtra("uiConfig");
        settingStatusBar();
        cucWebView.loadUrl(url);
    }

    /**
     * Adds the translucent-status flag only on KitKat (API 19) and above, where it exists.
     * setFlags with the same value and mask changes only the fullscreen bit.
     */
    private void settingStatusBar() {
        if (uiConfig.isAdapterSystemBar()) {
            StatusBarUtils.setTransparent(this);
        }

        if (uiConfig.getNavigationBar() != null) {
            boolean isSystemBarTransparent = uiConfig.getNavigationBar().isSystemBarTransparent();
            if (isSystemBarTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            boolean isFullScreen = uiConfig.getNavigationBar().isFullScreen();
            if (isFullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
