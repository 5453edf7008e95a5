/*
 * Routes each smtt WebChromeClient callback overridden here to a single handler, chosen in a fixed
 * order: the client set through setChromeClient when present, otherwise the AgentChromeClient set
 * through setAgent, otherwise the inherited behaviour. The delegates are public mutable fields
 * that are read afresh on every callback, so setting or clearing one changes routing from the next
 * event on, and the setters may be called in any order. For geolocation and custom views the agent
 * takes its own callback types, so those calls are wrapped in adapters that feed results back to
 * the original callback. The two storage quota callbacks never reach the agent.
 */
package app.webview.chrome;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.xiaoe.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import app.sdk.web.lib.core.webview.ChromeCallbacks.CustomViewCallbackAdapter;
import app.sdk.web.lib.core.webview.ChromeCallbacks.GeolocationCallbackAdapter;

public class DelegatingChromeClient extends WebChromeClient {

    /**
     * Primary handler; while it is non-null it receives every callback below and the agent is
     * bypassed.
     */
    public WebChromeClient chromeDelegate;
    /**
     * Fallback handler, used only when chromeDelegate is null; onExceededDatabaseQuota and
     * onReachedMaxAppCacheSize never call it.
     */
    public AgentChromeClient agentDelegate;
    /**
     * Set together with the agent in setAgent; no method of this class reads it.
     */
    public ICustomWebView customWebView;

    /**
     * Passing null is allowed and moves routing to the agent, or to the inherited behaviour if no
     * agent is set, from the next callback on.
     */
    public void setChromeClient(WebChromeClient chromeDelegate) {
        this.chromeDelegate = chromeDelegate;
    }

    /**
     * Replaces the agent and the web view as a pair; setting an agent has no effect on routing
     * while chromeDelegate is non-null.
     */
    public void setAgent(AgentChromeClient agent, ICustomWebView webView) {
        agentDelegate = agent;
        customWebView = webView;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The first present delegate's result is returned even when it is null, so a delegate
        // without a poster does not fall through to the agent or to the default.
        if (chromeDelegate != null) {
            return chromeDelegate.getDefaultVideoPoster();
        } else if (agentDelegate != null) {
            return agentDelegate.getDefaultVideoPoster();
        }

        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (chromeDelegate != null) {
            return chromeDelegate.getVideoLoadingProgressView();
        } else if (agentDelegate != null) {
            return agentDelegate.getVideoLoadingProgressView();
        }

        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        // The history callback is handed on unchanged; the chosen handler is the only one that can
        // answer it.
        if (chromeDelegate != null) {
            chromeDelegate.getVisitedHistory(valueCallback);
        } else if (agentDelegate != null) {
            agentDelegate.getVisitedHistory(valueCallback);
        } else {
            super.getVisitedHistory(valueCallback);
        }
    }

    @Override
    public void onCloseWindow(WebView webView) {
        if (chromeDelegate != null) {
            chromeDelegate.onCloseWindow(webView);
        } else if (agentDelegate != null) {
            agentDelegate.onCloseWindow(webView);
        } else {
            super.onCloseWindow(webView);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A delegate returning false is final: the agent and the inherited handler are not tried
        // afterwards. The same holds for every boolean override in this class.
        if (chromeDelegate != null) {
            return chromeDelegate.onConsoleMessage(consoleMessage);
        } else if (agentDelegate != null) {
            return agentDelegate.onConsoleMessage(consoleMessage);
        }

        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
        // The Message and the two flags go unchanged to the chosen handler only.
        if (chromeDelegate != null) {
            return chromeDelegate.onCreateWindow(webView, b, b1, message);
        } else if (agentDelegate != null) {
            return agentDelegate.onCreateWindow(webView, b, b1, message);
        }

        return super.onCreateWindow(webView, b, b1, message);
    }

    @Override
    @Deprecated
    public void onExceededDatabaseQuota(String s, String s1, long l, long l1, long l2, WebStorage.QuotaUpdater quotaUpdater) {
        // The agent is skipped here: without chromeDelegate, the request goes straight to the
        // inherited handling.
        if (chromeDelegate != null) {
            chromeDelegate.onExceededDatabaseQuota(s, s1, l, l1, l2, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(s, s1, l, l1, l2, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (chromeDelegate != null) {
            chromeDelegate.onGeolocationPermissionsHidePrompt();
        } else if (agentDelegate != null) {
            agentDelegate.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        if (chromeDelegate != null) {
            chromeDelegate.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
            // Returning here means the primary delegate alone answers; neither the agent nor the
            // inherited prompt sees this request.
            return;
        }
        if (agentDelegate != null) {
            // The agent expects a GeolocationCallbackAdapter, so this wrapper relays its three
            // onResult arguments, in order, to geolocationPermissionsCallback.invoke.
            GeolocationCallbackAdapter callbackAdapter = new GeolocationCallbackAdapter() {
                @Override
                public void onResult(String s, boolean b, boolean b1) {
                    geolocationPermissionsCallback.invoke(s, b, b1);
                }
            };
            agentDelegate.onGeolocationPermissionsShowPrompt(s, callbackAdapter);
        }
        // the default handling still runs after the agent has been notified
        super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
    }

    @Override
    public void onHideCustomView() {
        // Hiding is delegated without any adapter, because the agent's onHideCustomView takes no
        // callback.
        if (chromeDelegate != null) {
            chromeDelegate.onHideCustomView();
        } else if (agentDelegate != null) {
            agentDelegate.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        // jsResult is handed to one handler only, and that handler's boolean is returned
        // unaltered; onJsBeforeUnload, onJsConfirm and onJsPrompt are routed the same way.
        if (chromeDelegate != null) {
            return chromeDelegate.onJsAlert(webView, s, s1, jsResult);
        } else if (agentDelegate != null) {
            return agentDelegate.onJsAlert(webView, s, s1, jsResult);
        }

        return super.onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
        if (chromeDelegate != null) {
            return chromeDelegate.onJsBeforeUnload(webView, s, s1, jsResult);
        } else if (agentDelegate != null) {
            return agentDelegate.onJsBeforeUnload(webView, s, s1, jsResult);
        }

        return super.onJsBeforeUnload(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        if (chromeDelegate != null) {
            return chromeDelegate.onJsConfirm(webView, s, s1, jsResult);
        } else if (agentDelegate != null) {
            return agentDelegate.onJsConfirm(webView, s, s1, jsResult);
        }

        return super.onJsConfirm(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
        if (chromeDelegate != null) {
            return chromeDelegate.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        } else if (agentDelegate != null) {
            return agentDelegate.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
    }

    @Override
    public boolean onJsTimeout() {
        if (chromeDelegate != null) {
            return chromeDelegate.onJsTimeout();
        } else if (agentDelegate != null) {
            return agentDelegate.onJsTimeout();
        }

        return super.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // The progress value is passed on unchanged; nothing is clamped or filtered at this level.
        if (chromeDelegate != null) {
            chromeDelegate.onProgressChanged(webView, i);
        } else if (agentDelegate != null) {
            agentDelegate.onProgressChanged(webView, i);
        } else {
            super.onProgressChanged(webView, i);
        }
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long l, long l1, WebStorage.QuotaUpdater quotaUpdater) {
        // Like onExceededDatabaseQuota, this skips the agent and uses the inherited handling when
        // there is no primary delegate.
        if (chromeDelegate != null) {
            chromeDelegate.onReachedMaxAppCacheSize(l, l1, quotaUpdater);
        } else {
            super.onReachedMaxAppCacheSize(l, l1, quotaUpdater);
        }
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        if (chromeDelegate != null) {
            chromeDelegate.onReceivedIcon(webView, bitmap);
        } else if (agentDelegate != null) {
            agentDelegate.onReceivedIcon(webView, bitmap);
        } else {
            super.onReceivedIcon(webView, bitmap);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        if (chromeDelegate != null) {
            // Titles are forwarded as received, including null or empty ones; no filtering happens
            // at this level.
            chromeDelegate.onReceivedTitle(webView, s);
        } else if (agentDelegate != null) {
            agentDelegate.onReceivedTitle(webView, s);
        } else {
            super.onReceivedTitle(webView, s);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
        if (chromeDelegate != null) {
            chromeDelegate.onReceivedTouchIconUrl(webView, s, b);
        } else if (agentDelegate != null) {
            agentDelegate.onReceivedTouchIconUrl(webView, s, b);
        } else {
            super.onReceivedTouchIconUrl(webView, s, b);
        }
    }

    @Override
    public void onRequestFocus(WebView webView) {
        if (chromeDelegate != null) {
            chromeDelegate.onRequestFocus(webView);
        } else if (agentDelegate != null) {
            agentDelegate.onRequestFocus(webView);
        } else {
            super.onRequestFocus(webView);
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Only the agent branch needs an adapter, because the agent's method takes a
        // CustomViewCallbackAdapter instead of the smtt callback type.
        if (chromeDelegate != null) {
            chromeDelegate.onShowCustomView(view, customViewCallback);
        } else if (agentDelegate != null) {
            // The adapter passes the agent's hide signal on to customViewCallback.
            CustomViewCallbackAdapter customViewCallbackAdapter = new CustomViewCallbackAdapter() {
                @Override
                public void onCustomViewHidden() {
                    customViewCallback.onCustomViewHidden();
                }
            };
            agentDelegate.onShowCustomView(view, customViewCallbackAdapter);
        } else {
            super.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // filePathCallback goes to one handler, and the returned boolean reports whether that
        // handler accepted the request.
        if (chromeDelegate != null) {
            return chromeDelegate.onShowFileChooser(webView, valueCallback, fileChooserParams);
        } else if (agentDelegate != null) {
            return agentDelegate.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }

        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // Single-Uri counterpart of onShowFileChooser; it returns nothing, so the chosen handler
        // is the only party given valueCallback.
        if (chromeDelegate != null) {
            chromeDelegate.openFileChooser(valueCallback, acceptType, capture);
        } else if (agentDelegate != null) {
            agentDelegate.openFileChooser(valueCallback, acceptType, capture);
        } else {
            super.openFileChooser(valueCallback, acceptType, capture);
        }
    }

    @Override
    public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (chromeDelegate != null) {
            // The int argument is passed through unchanged on every branch.
            chromeDelegate.onShowCustomView(view, i, customViewCallback);
        } else if (agentDelegate != null) {
            // Same adapter as the two-argument overload; the hide signal reaches customViewCallback
            // when the agent handles the view.
            CustomViewCallbackAdapter customViewCallbackAdapter = new CustomViewCallbackAdapter() {
                @Override
                public void onCustomViewHidden() {
                    customViewCallback.onCustomViewHidden();
                }
            };
            agentDelegate.onShowCustomView(view, i, customViewCallbackAdapter);
        } else {
            super.onShowCustomView(view, i, customViewCallback);
        }
    }
}
