/*
 * Adapts the platform android.webkit.WebViewClient so that each page, resource, error, key and
 * navigation callback goes to one handler, chosen at call time. The handler is the plain
 * WebViewClient in delegate if one is set, otherwise agentClient (which receives customWebView
 * instead of the raw WebView), otherwise the base class default. The two setters fill this shared
 * state and can be called in any order. customWebView must be set before navigation callbacks
 * arrive, because both shouldOverrideUrlLoading overloads sync cookies on it before choosing a
 * handler. Page start and finish are reported to Tracker before forwarding, and SSL errors are
 * cancelled here and never forwarded.
 */
package e.c0.a.a.a.j.webclient;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.applog.tracker.Tracker;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.AgentWebViewClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

/**
 * Android 自带内核代理
 * 这里实现 android.webkit.WebViewClient，回调优先转发给 delegate，其次转发给 agentClient
 */
public abstract class AndroidWebViewDelegate extends WebViewClient {

    /**
     * While non-null, this takes every forwarded callback with the original WebView, and
     * agentClient is skipped for that callback, so setting it overrides the agent path entirely.
     */
    public WebViewClient delegate;
    /**
     * Fallback used only while delegate is null; it receives customWebView in place of the
     * platform WebView, so it is meant to be set together with that view.
     */
    public AgentWebViewClient agentClient;
    /**
     * Besides being passed to agentClient, this view is used directly for cookie syncing in both
     * shouldOverrideUrlLoading overloads, so it must be non-null before any navigation is checked,
     * even when delegate is set.
     */
    public ICustomWebView customWebView;

    public static final String[] domains = new String[]{"portal.example", "platform.example"};

    /**
     * Each callback reads the field when it runs, so the change applies from the next callback;
     * passing null hands callbacks back to agentClient or the base class.
     */
    public void setDelegate(WebViewClient client){
        this.delegate = client;
    }

    /**
     * Sets both fields in one step so agentClient is not left paired with a view from an earlier
     * call.
     */
    public void setAgentAndWebView(AgentWebViewClient client, ICustomWebView agent){
        agentClient = client;
        customWebView = agent;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        // The three-way chain used by most callbacks below: delegate first, then agentClient, then
        // the platform default; the early returns make only one of them run here.
        if(delegate != null){
            delegate.doUpdateVisitedHistory(webView,s,b);
            return;
        }
        if(agentClient != null){
            agentClient.doUpdateVisitedHistory(customWebView,s,b);
            return;
        }
        super.doUpdateVisitedHistory(webView, s, b);
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message1) {
        // Per the WebViewClient signature, message is the don't-resend Message and message1 the
        // resend one; the base class answers by sending the former.
        if(delegate != null){
            delegate.onFormResubmission(webView, message, message1);
            return;
        }
        if(agentClient != null){
            agentClient.onFormResubmission(customWebView, message, message1);
            return;
        }
        super.onFormResubmission(webView, message, message1);
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        if(delegate != null){
            delegate.onLoadResource(webView,s);
            return;
        }
        if(agentClient != null){
            agentClient.onLoadResource(customWebView,s);
            return;
        }
        super.onLoadResource(webView, s);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPageCommitVisible(WebView webView, String s) {
        // The lint suppression only silences the API-level check on this override; the chain
        // itself is unchanged.
        if(delegate != null){
            delegate.onPageCommitVisible(webView,s);
            return;
        }
        if(agentClient != null){
            agentClient.onPageCommitVisible(customWebView,s);
            return;
        }
        super.onPageCommitVisible(webView, s);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // Tracker is notified before forwarding and whichever handler is set, so page-finish
        // events are recorded even when delegate or agentClient handles the callback.
        Tracker.onPageFinished(this,webView,s);
        if(delegate != null){
            delegate.onPageFinished(webView,s);
            return;
        }
        if(agentClient != null){
            agentClient.onPageFinished(customWebView,s);
            return;
        }
        super.onPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // Same as onPageFinished: the start is reported to Tracker first, then exactly one handler
        // gets the callback.
        Tracker.onPageStarted(this,webView,s,bitmap);
        if(delegate != null){
            delegate.onPageStarted(webView,s,bitmap);
            return;
        }
        if(agentClient != null){
            agentClient.onPageStarted(customWebView,s,bitmap);
            return;
        }
        super.onPageStarted(webView, s, bitmap);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        if(delegate != null){
            delegate.onReceivedClientCertRequest(webView,clientCertRequest);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedClientCertRequest(customWebView,clientCertRequest);
            return;
        }
        super.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if(delegate != null){
            delegate.onReceivedError(webView,webResourceRequest,webResourceError);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedError(customWebView,webResourceRequest,webResourceError);
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        // In this legacy overload, i is the error code and s, s1 are the description and failing
        // URL, in the order WebViewClient defines them.
        if(delegate != null){
            delegate.onReceivedError(webView,i,s,s1);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedError(customWebView,i,s,s1);
            return;
        }
        super.onReceivedError(webView, i, s, s1);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        // s is the host and s1 the realm; whichever handler runs is expected to proceed or cancel
        // httpAuthHandler.
        if(delegate != null){
            delegate.onReceivedHttpAuthRequest(webView,httpAuthHandler,s,s1);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedHttpAuthRequest(customWebView,httpAuthHandler,s,s1);
            return;
        }
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if(delegate != null){
            delegate.onReceivedHttpError(webView,webResourceRequest,webResourceResponse);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedHttpError(customWebView,webResourceRequest,webResourceResponse);
            return;
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {
        // Parameters follow WebViewClient's realm, account, args order and are passed on
        // unchanged.
        if(delegate != null){
            delegate.onReceivedLoginRequest(webView,s,s1,s2);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedLoginRequest(customWebView,s,s1,s2);
            return;
        }
        super.onReceivedLoginRequest(webView, s, s1, s2);
    }

    /**
     * Neither delegate nor agentClient sees SSL errors; the handler is cancelled here every time,
     * so SSL handling in those handlers has no effect through this class.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // 证书校验失败时中止加载
        sslErrorHandler.cancel();
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if(delegate != null){
            delegate.onScaleChanged(webView,oldScale,newScale);
            return;
        }
        if(agentClient != null){
            agentClient.onScaleChanged(customWebView,oldScale,newScale);
            return;
        }
        super.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message message, Message message1) {
        // message is the cancel Message and message1 the continue one, in WebViewClient's order.
        if(delegate != null){
            delegate.onTooManyRedirects(webView,message,message1);
            return;
        }
        if(agentClient != null){
            agentClient.onTooManyRedirects(customWebView,message,message1);
            return;
        }
        super.onTooManyRedirects(webView, message, message1);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if(delegate != null){
            delegate.onUnhandledKeyEvent(webView,keyEvent);
            return;
        }
        if(agentClient != null){
            agentClient.onUnhandledKeyEvent(customWebView,keyEvent);
        }
        super.onUnhandledKeyEvent(webView, keyEvent);
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Returns whatever the chosen handler returns; a null response lets the WebView fetch the
        // resource itself.
        if(delegate != null){
            return delegate.shouldInterceptRequest(webView,webResourceRequest);
        }
        if(agentClient != null){
            return agentClient.shouldInterceptRequest(customWebView,webResourceRequest);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        if(delegate != null){
            return delegate.shouldInterceptRequest(webView,s);
        }
        if(agentClient != null){
            return agentClient.shouldInterceptRequest(customWebView,s);
        }
        return super.shouldInterceptRequest(webView, s);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        // A true result means the host consumes the key and it is not passed to the page.
        if(delegate != null){
            return delegate.shouldOverrideKeyEvent(webView,keyEvent);
        }
        if(agentClient != null){
            return agentClient.shouldOverrideKeyEvent(customWebView,keyEvent);
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Cookies for the target URL are synced before any handler decides, so the sync happens
        // even for navigations the handler then blocks by returning true.
        String urlString = webResourceRequest.getUrl().toString();
        customWebView.syncCookie(urlString,null);

        if(delegate != null){
            return delegate.shouldOverrideUrlLoading(webView,webResourceRequest);
        }
        if(agentClient != null){
            return agentClient.shouldOverrideUrlLoading(customWebView,webResourceRequest);
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // The legacy String overload follows the same order: sync cookies for s first, then
        // forward through the chain.
        customWebView.syncCookie(s,null);

        if(delegate != null){
            return delegate.shouldOverrideUrlLoading(webView,s);
        }
        if(agentClient != null){
            return agentClient.shouldOverrideUrlLoading(customWebView,s);
        }
        return super.shouldOverrideUrlLoading(webView, s);
    }


}
