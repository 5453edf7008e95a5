package e.c0.a.a.a.j.webclient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.xiaoe.shop.webcore.core.webclient.webviewclient.AgentWebViewClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import app.core.session.CookieProvider;
import sdk.web.core.internal.base.bridge.AssetReader;
import sdk.web.core.internal.base.bridge.BridgeMessage;
import sdk.web.core.internal.base.storage.CookieSynchronizer;
import sdk.web.core.internal.base.callback.WebViewCallback2;
import sdk.web.core.internal.base.client.WebClientFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 处理微信支付（跳转到微信客户端）的 Client
 * wx.tenpay.com 带上 referer 后加载
 * weixin:// 打开微信客户端
 */

public class AndroidWebViewClient extends AndroidWebViewDelegate {

    /**
     * Filled by reportError and emptied on every onPageFinished, so a failure only suppresses the
     * success report of the finish that follows it.
     */
    public Set<String> failedUrls = new HashSet<>();//保存的是失败的url
    /**
     * URLs are added in onPageStarted and removed in onPageFinished; a finish for a URL not in
     * this set reports no success.
     */
    public Set<String> startedUrls = new HashSet<>();//保存的是开始加载的url

    public WeakReference<Activity> activityRef;
    /**
     * If config.webViewCallback is null, get() returns null and load events are simply not
     * reported.
     */
    public WeakReference<WebViewCallback2> callbackRef;

    /**
     * While this is null, needoutlink=1 links are still consumed but reach no one.
     */
    public OutLinkCallback outLinkCallback;

    public AndroidWebViewClient(Activity activity, WebClientFactory.WebClientConfig config) {
        super();
        activityRef = new WeakReference<>(activity);
        callbackRef = new WeakReference<>(config.webViewCallback);
    }


    @Override
    public void setDelegate(WebViewClient origin) {
        super.setDelegate(origin);
    }

    @Override
    public void setAgentAndWebView(AgentWebViewClient client, ICustomWebView customWebView) {
        super.setAgentAndWebView(client, customWebView);
    }

    /**
     * 当页面加载失败的时候调用
     *
     * @param errorCode  错误码
     * @param desc       错误描述
     * @param failingUrl 加载失败的url
     */
    public final void reportError(int errorCode, String desc, String failingUrl) {
        //把加载失败的url添加到集合，是为了不让该url走PageFinished逻辑
        failedUrls.add(failingUrl);

        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onPageLoadError(errorCode, desc, failingUrl);
        }
    }

    public void setOutLinkCallback(OutLinkCallback l) {
        outLinkCallback = l;
    }

    /**
     * 吊起微信客户端
     */
    public final boolean launchWeixinIntent(String url) {
        // Returns true when the scheme matches and the activity is alive, even if no app handles
        // the intent, because the ActivityNotFoundException is only logged; a dead activity
        // returns false so routing continues to the later checks.
        if (url.startsWith("weixin://")) {
            try {
                Activity activity = activityRef.get();
                if (activity != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } else {
                    return false;
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * api < 23 的方法 弃用
     *
     * @see #onReceivedError(WebView, WebResourceRequest, WebResourceError)
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // Reports every error this overload receives, main frame or not, unlike the request-based
        // overload.
        reportError(errorCode, description, failingUrl);

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * @param view 当前的webview的对象
     * @param url  重定向的Url
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Matching uses the decoded form while loading, launching and the out-link callback use
        // the original; for example a query holding needoutlink%3D1 decodes to needoutlink=1 and
        // is caught below. Java always supports UTF-8, so the catch does not fire.
        String original = url;
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //如果是微信支付
        if (url.startsWith("https://wx.tenpay.com")) {
            // 将微信H5支付domain添加到referer

            Map<String, String> extraHeaders = new HashMap<>();

            if (activityRef.get() != null) {
                // The referer value is read from CookieSynchronizer storage, initialised from the
                // application context only while the activity is alive, and cast to String.
                CookieSynchronizer.init(activityRef.get().getApplicationContext(), "");
            }

            extraHeaders.put("referer", (String) CookieSynchronizer.get("referer", "https://h5-pay.sdk.vendor.example"));

            // The original URL is loaded again with the extra header, and true is returned so the
            // WebView does not also make its own load without it.
            view.loadUrl(original, extraHeaders);
            return true;
        }

        //吊起微信客户端
        if (launchWeixinIntent(original)) {
            return true;
        }

        //处理回调
        if (url.contains("needoutlink=1")) {
            // The link is consumed even when no callback is set.
            if (outLinkCallback != null) {
                outLinkCallback.onOutLinkCallBack(original);
            }
            return true;
        }

        //bridge.参考jsBridge
        if (url.startsWith("wvjbscheme://return/")) {
            customWebView.handlerReturnData(url);
            return true;
        }

        if (url.startsWith("wvjbscheme://")) {
            customWebView.flushMessageQueue();
            return true;
        }
        // Unmatched links go to the superclass with the undecoded URL.
        return super.shouldOverrideUrlLoading(view, original);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Routing runs only from API N; on older levels this overload passes the request straight
        // to the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();

            String original = url;
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            //如果是微信支付
            if (url.startsWith("https://wx.tenpay.com")) {
                // 将微信H5支付domain添加到referer

                Map<String, String> extraHeaders = new HashMap<>();

                if (activityRef.get() != null) {
                    CookieSynchronizer.init(activityRef.get().getApplicationContext(), "");
                }
                extraHeaders.put("referer", (String) CookieSynchronizer.get("referer", "https://h5-pay.sdk.vendor.example"));

                view.loadUrl(original, extraHeaders);
                return true;
            }

            //吊起微信客户端
            if (launchWeixinIntent(original)) {
                return true;
            }

            //处理回调
            if (url.contains("needoutlink=1")) {
                if (outLinkCallback != null) {
                    outLinkCallback.onOutLinkCallBack(original);
                }
                return true;
            }

            if (url.startsWith("wvjbscheme://return/")) {
                customWebView.handlerReturnData(url);
                return true;
            }

            if (url.startsWith("wvjbscheme://")) {
                customWebView.flushMessageQueue();
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * api >= 23 的方法，只处理主框架的错误
     *
     * @see #onReceivedError(WebView, int, String, String)
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // Sub-resource errors, such as a failed image, are ignored, so only the page itself is
        // marked failed.
        if (request.isForMainFrame()) {
            reportError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

        super.onReceivedError(view, request, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Worked case: starting A adds A to startedUrls; a main-frame error on A adds it to
        // failedUrls and reports the error; finishing A then skips onPageLoadSuccess, removes A
        // from startedUrls and clears failedUrls. Without the error, the same finish reports
        // success.
        if (!failedUrls.contains(url)) {
            //当页面加载完成并且未加载错误的情况下，代表页面加载成功了。
            if (startedUrls.contains(url)) {
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onPageLoadSuccess();
                }
            }
        }

        if (startedUrls.contains(url)) {
            startedUrls.remove(url);
        }

        if (!failedUrls.isEmpty()) {
            // All failures are cleared, not just this URL's, so a later load of any URL starts
            // with no recorded failure.
            failedUrls.clear();
        }


        // 注入 js 方法
        final String jsContent = AssetReader.readAsset(view.getContext().getApplicationContext(), "WebViewJavascriptBridge.js");
        // The bridge script is read from assets and injected on every finished page, before the
        // queued startup messages are dispatched.
        view.loadUrl("javascript:" + jsContent);

        //页面加载完毕之前产生的消息先存储在 StartupMessages 中，这里统一分发
        if (customWebView != null && customWebView.getStartupMessage() != null) {
            // Messages queued before the page finished are dispatched here; setting the queue to
            // null keeps them from being sent again on the next finish.
            for (BridgeMessage m : customWebView.getStartupMessage()) {
                customWebView.dispatchMessage(m);
            }
            customWebView.setStartupMessage(null);
        }

        // Cookies the WebView holds for the finished URL are copied into the app-wide
        // CookieProvider, which receives null when there are none.
        final String cookies = CookieManager.getInstance().getCookie(url);

        CookieProvider.getInstance().setCookie(cookies);

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Only the exact URL string is recorded, so a finish reported under a different string,
        // such as a redirect target, triggers no success.
        if (!startedUrls.contains(url)) {
            startedUrls.add(url);
        }

        super.onPageStarted(view, url, favicon);
    }
}
