/*
 * Applies the same forwarding scheme as the platform adapter, built on the Tencent smtt SDK's
 * WebViewClient and its interface types. Each callback goes to delegate if set, otherwise to
 * agentClient with customWebView in place of the SDK WebView, otherwise to the SDK base class.
 * setAgentAndWebView must supply a non-null view before navigation callbacks, since both
 * shouldOverrideUrlLoading overloads sync cookies on it before a handler is chosen. SSL errors are
 * cancelled locally and never reach either handler, and no page events are sent to a tracker.
 */
package e.c0.a.a.a.j.webclient;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.AgentWebViewClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

/**
 * TbsWebViewClient 代理，可自定义封装
 */
public class TencentWebViewDelegate extends WebViewClient {

    /**
     * An SDK-typed client that, while non-null, receives forwarded callbacks with the original SDK
     * WebView and keeps agentClient from seeing them.
     */
    public WebViewClient delegate; // 代理
    /**
     * Consulted only when delegate is null, and handed customWebView rather than the SDK view.
     */
    public AgentWebViewClient agentClient; // 另一个代理
    /**
     * Also used directly by the shouldOverrideUrlLoading overloads for cookie syncing, so it needs
     * a value even when only delegate is used.
     */
    public ICustomWebView customWebView;
    public static final String[] domains = new String[]{"portal.example", "platform.example"};

    /**
     * Takes effect on the next callback; null falls back to agentClient or the SDK default.
     */
    public void setDelegate(WebViewClient client){
        this.delegate = client;
    }

    /**
     * Pairs the agent client with the view it will be given in each forwarded call.
     */
    public void setAgentAndWebView(AgentWebViewClient client, ICustomWebView agent){
        agentClient = client;
        customWebView = agent;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        // Delegate first, then agentClient, then the SDK default, with an early return after
        // whichever handler runs.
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
        // As in the platform API, message is the don't-resend Message and message1 the resend one.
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

    @Override
    public void onPageFinished(WebView webView, String s) {
        // No tracking call here, unlike the platform adapter; the page-finish event is only
        // forwarded.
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
        if(delegate != null){
            delegate.onPageStarted(webView,s,bitmap);
            return;
        }
        if(agentClient != null){
            agentClient.onPageStarted(customWebView,s,bitmap);
        }
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        // ClientCertRequest is the SDK's interface type, passed through as received to whichever
        // handler is chosen.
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

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if(delegate != null){
            delegate.onReceivedError(webView,webResourceRequest,webResourceError);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedError(customWebView,webResourceRequest,webResourceError);
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        // Legacy overload: i is the error code, s the description and s1 the failing URL.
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
        // s is the host and s1 the realm; the receiving handler decides whether to proceed or
        // cancel.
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
        // realm, account and args in WebViewClient order, forwarded unchanged.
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
     * SSL failures stop here for both handlers; the existing abort behaviour cannot be changed
     * from delegate or agentClient.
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
        // message cancels and message1 continues the redirect chain, in that order.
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
            return;
        }
        super.onUnhandledKeyEvent(webView, keyEvent);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // A null result from the chosen handler leaves loading the resource to the SDK view.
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
        // Unlike the other forwards, agentClient gets only the URL string here, with neither the
        // SDK view nor customWebView.
        if(agentClient != null){
            return agentClient.shouldInterceptRequest(s);
        }
        return super.shouldInterceptRequest(webView, s);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        // Returning true keeps the key event from reaching the page.
        if(delegate != null){
            return delegate.shouldOverrideKeyEvent(webView,keyEvent);
        }
        if(agentClient != null){
            return agentClient.shouldOverrideKeyEvent(customWebView,keyEvent);
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The cookie sync for the target URL runs before any handler decides, so it happens even
        // when the navigation is then overridden.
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
        // The String overload uses the same order: sync cookies for s, then forward through the
        // chain.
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
