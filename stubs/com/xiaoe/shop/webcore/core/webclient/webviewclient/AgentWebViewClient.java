// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: the app-side web view client the SDK forwards to, for both the X5 and the system kernel.
package com.xiaoe.shop.webcore.core.webclient.webviewclient;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

/** Every callback does nothing by default; requests are not intercepted and URLs not overridden. */
public class AgentWebViewClient {

    public void doUpdateVisitedHistory(ICustomWebView webView, String url, boolean isReload) {
    }

    public void onFormResubmission(ICustomWebView webView, Message dontResend, Message resend) {
    }

    public void onLoadResource(ICustomWebView webView, String url) {
    }

    public void onPageCommitVisible(ICustomWebView webView, String url) {
    }

    public void onPageFinished(ICustomWebView webView, String url) {
    }

    public void onPageStarted(ICustomWebView webView, String url, Bitmap favicon) {
    }

    public void onReceivedClientCertRequest(ICustomWebView webView, com.tencent.smtt.export.external.interfaces.ClientCertRequest request) {
    }

    public void onReceivedClientCertRequest(ICustomWebView webView, android.webkit.ClientCertRequest request) {
    }

    public void onReceivedError(ICustomWebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest request,
                                com.tencent.smtt.export.external.interfaces.WebResourceError error) {
    }

    public void onReceivedError(ICustomWebView webView, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
    }

    public void onReceivedError(ICustomWebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpAuthRequest(ICustomWebView webView, com.tencent.smtt.export.external.interfaces.HttpAuthHandler handler,
                                          String host, String realm) {
    }

    public void onReceivedHttpAuthRequest(ICustomWebView webView, android.webkit.HttpAuthHandler handler, String host, String realm) {
    }

    public void onReceivedHttpError(ICustomWebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest request,
                                    com.tencent.smtt.export.external.interfaces.WebResourceResponse response) {
    }

    public void onReceivedHttpError(ICustomWebView webView, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse response) {
    }

    public void onReceivedLoginRequest(ICustomWebView webView, String realm, String account, String args) {
    }

    public void onScaleChanged(ICustomWebView webView, float oldScale, float newScale) {
    }

    public void onTooManyRedirects(ICustomWebView webView, Message cancelMsg, Message continueMsg) {
    }

    public void onUnhandledKeyEvent(ICustomWebView webView, KeyEvent event) {
    }

    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(ICustomWebView webView,
                                                                                                 com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return null;
    }

    public android.webkit.WebResourceResponse shouldInterceptRequest(ICustomWebView webView, android.webkit.WebResourceRequest request) {
        return null;
    }

    /** X5 kernel, URL only. */
    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(String url) {
        return null;
    }

    /** System kernel, URL form. */
    public android.webkit.WebResourceResponse shouldInterceptRequest(ICustomWebView webView, String url) {
        return null;
    }

    public boolean shouldOverrideKeyEvent(ICustomWebView webView, KeyEvent event) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(ICustomWebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(ICustomWebView webView, android.webkit.WebResourceRequest request) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(ICustomWebView webView, String url) {
        return false;
    }
}
