package com.eltaria.widget.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-screen, see-through dialog holding a BridgeWebView. The page can be loaded before the
 * dialog shows (e.g. show it once loading reaches 100); dismissing frees the WebView.
 */
public class WebViewDialog extends Dialog {
    private final BridgeWebView webView;

    public WebViewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new BridgeWebView(context);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setOnDismissListener(dialog -> {
            webView.stopLoading();
            webView.destroy();
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public BridgeWebView getWebView() {
        return webView;
    }
}
