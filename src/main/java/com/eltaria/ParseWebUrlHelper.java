package com.eltaria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Reads a web page for a link preview: the page is loaded in a WebView that is not shown, every
 * resource url it requests is reported (onFindUrl), then the finished page's html is parsed
 * (onLoadContent) and the parse ends (onComplete). A failed main page load reports onError
 * instead. One parse at a time: init starts a new one.
 */
public class ParseWebUrlHelper {

    public interface OnParseWebUrlListener {
        void onFindUrl(String webUrl);

        void onLoadContent(Document doc);

        void onError(String errorMsg);

        void onComplete();
    }

    private static final ParseWebUrlHelper INSTANCE = new ParseWebUrlHelper();

    private Activity activity;
    private String url;
    private OnParseWebUrlListener listener;
    private WebView webView;
    private boolean finished;

    public static ParseWebUrlHelper getInstance() {
        return INSTANCE;
    }

    public ParseWebUrlHelper init(Activity activity, String url) {
        release();
        this.activity = activity;
        this.url = url;
        this.listener = null;
        return this;
    }

    public ParseWebUrlHelper setOnParseListener(OnParseWebUrlListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void startParse() {
        finished = false;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // called off the main thread for every resource the page loads
                if (listener != null && request.getUrl() != null) {
                    listener.onFindUrl(request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    finish(null, String.valueOf(error.getDescription()));
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                if (finished) {
                    return;
                }
                view.evaluateJavascript("document.documentElement.outerHTML", value -> {
                    // the value comes back as a JSON string literal
                    String html;
                    try {
                        html = new JSONArray("[" + value + "]").getString(0);
                    } catch (Exception e) {
                        html = value;
                    }
                    finish(Jsoup.parse(html == null ? "" : html, pageUrl), null);
                });
            }
        });
        webView.loadUrl(url);
    }

    private void finish(Document doc, String errorMsg) {
        if (finished) {
            return;
        }
        finished = true;
        OnParseWebUrlListener l = listener;
        if (l != null) {
            if (doc != null) {
                l.onLoadContent(doc);
                l.onComplete();
            } else {
                l.onError(errorMsg);
            }
        }
        release();
    }

    private void release() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
