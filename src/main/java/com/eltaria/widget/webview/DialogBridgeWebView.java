package com.eltaria.widget.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A BridgeWebView for pages shown in a dialog: setCurWebUrl keeps the page's url and refresh
 * (re)loads it; onDestroy frees the WebView when the dialog goes.
 */
public class DialogBridgeWebView extends FrameLayout {
    private BridgeWebView webView;
    private String curWebUrl;

    public DialogBridgeWebView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DialogBridgeWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogBridgeWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        webView = new BridgeWebView(context);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BridgeWebView getWebview() {
        return webView;
    }

    public void setCurWebUrl(String curWebUrl) {
        this.curWebUrl = curWebUrl;
    }

    public void refresh() {
        if (webView != null && !TextUtils.isEmpty(curWebUrl)) {
            webView.loadUrl(curWebUrl);
        }
    }

    public void onDestroy() {
        if (webView == null) {
            return;
        }
        removeView(webView);
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.destroy();
        webView = null;
    }
}
