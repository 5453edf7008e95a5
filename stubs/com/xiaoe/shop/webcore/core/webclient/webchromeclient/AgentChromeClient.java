// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: the app-side chrome client the SDK forwards chrome callbacks to (X5 forms, and the system kernel forms the app uses).
package com.xiaoe.shop.webcore.core.webclient.webchromeclient;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.sdk.web.lib.core.webview.ChromeCallbacks.CustomViewCallbackAdapter;
import app.sdk.web.lib.core.webview.ChromeCallbacks.GeolocationCallbackAdapter;

/** By default nothing is handled: no poster or progress view, dialogs and choosers are left to the page. */
public class AgentChromeClient {

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    public void onCloseWindow(WebView webView) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationCallbackAdapter callback) {
    }

    public void onHideCustomView() {
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onJsTimeout() {
        return true;
    }

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onReceivedIcon(WebView webView, Bitmap icon) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }

    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
    }

    public void onRequestFocus(WebView webView) {
    }

    public void onShowCustomView(View view, CustomViewCallbackAdapter callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallbackAdapter callback) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    // System kernel forms.

    public void onProgressChanged(android.webkit.WebView webView, int progress) {
    }

    public void onReceivedTitle(android.webkit.WebView webView, String title) {
    }

    public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                     android.webkit.WebChromeClient.FileChooserParams params) {
        return false;
    }
}
