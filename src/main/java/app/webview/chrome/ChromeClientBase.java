package app.webview.chrome;

import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xiaoe.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import app.sdk.web.lib.core.webview.ChromeCallbacks.CustomViewCallbackAdapter;
import app.sdk.web.lib.core.webview.ChromeCallbacks.GeolocationCallbackAdapter;

/**
 * System-kernel counterpart of DelegatingChromeClient: forwards each callback to chromeDelegate if
 * set, else to agentDelegate, else to the base class.
 */
public class ChromeClientBase extends WebChromeClient {

    public WebChromeClient chromeDelegate;
    public AgentChromeClient agentDelegate;
    public ICustomWebView customWebView;

    public void setChromeClient(WebChromeClient chromeDelegate) {
        this.chromeDelegate = chromeDelegate;
    }

    /**
     * customWebView is kept for subclasses that toggle its visibility around full-screen views.
     */
    public void setAgent(AgentChromeClient agent, ICustomWebView webView) {
        agentDelegate = agent;
        customWebView = webView;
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
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (chromeDelegate != null) {
            chromeDelegate.onGeolocationPermissionsShowPrompt(origin, callback);
            return;
        }
        if (agentDelegate != null) {
            // The agent's answer reaches the page's callback through the adapter.
            agentDelegate.onGeolocationPermissionsShowPrompt(origin, new GeolocationCallbackAdapter() {
                @Override
                public void onResult(String s, boolean allow, boolean retain) {
                    callback.invoke(s, allow, retain);
                }
            });
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        if (chromeDelegate != null) {
            chromeDelegate.onHideCustomView();
        } else if (agentDelegate != null) {
            agentDelegate.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if (chromeDelegate != null) {
            chromeDelegate.onProgressChanged(webView, progress);
        } else if (agentDelegate != null) {
            agentDelegate.onProgressChanged(webView, progress);
        } else {
            super.onProgressChanged(webView, progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (chromeDelegate != null) {
            chromeDelegate.onReceivedTitle(webView, title);
        } else if (agentDelegate != null) {
            agentDelegate.onReceivedTitle(webView, title);
        } else {
            super.onReceivedTitle(webView, title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (chromeDelegate != null) {
            chromeDelegate.onShowCustomView(view, callback);
        } else if (agentDelegate != null) {
            // As in DelegatingChromeClient, the agent gets an adapter that passes its hide signal on
            // to callback.
            agentDelegate.onShowCustomView(view, new CustomViewCallbackAdapter() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (chromeDelegate != null) {
            return chromeDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } else if (agentDelegate != null) {
            return agentDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
