package com.eltaria.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with the JS bridge pages use (window.WebViewJavascriptBridge): the page calls the
 * app's handlers (registerHandler) with callHandler(name, data, callback), and the app calls the
 * page's handlers with callHandler here. Each message is a JSON object {handlerName, data,
 * callbackId} and its answer {responseId, responseData}. The bridge script is put into every page
 * when it finishes loading, which then gets the "WebViewJavascriptBridgeReady" event; calls made
 * before that wait and are sent then.
 */
public class BridgeWebView extends WebView {
    private static final String JS_INTERFACE_NAME = "EltariaNativeBridge";
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={};var callbacks={};var uid=0;var defaultHandler=null;"
            + "function post(msg){window." + JS_INTERFACE_NAME + ".send(JSON.stringify(msg));}"
            + "function send(data,cb){doSend({data:data},cb);}"
            + "function doSend(msg,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;msg.callbackId=id;}post(msg);}"
            + "function registerHandler(name,fn){handlers[name]=fn;}"
            + "function callHandler(name,data,cb){doSend({handlerName:name,data:data},cb);}"
            + "function init(fn){defaultHandler=fn;}"
            + "function handleMessageFromNative(json){var msg=JSON.parse(json);"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];if(cb){cb(msg.responseData);delete callbacks[msg.responseId];}return;}"
            + "var responseCallback=null;if(msg.callbackId){var cid=msg.callbackId;responseCallback=function(d){post({responseId:cid,responseData:d});};}"
            + "var h=msg.handlerName?handlers[msg.handlerName]:defaultHandler;"
            + "if(h){try{h(msg.data,responseCallback);}catch(e){console.log(e);}}}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_handleMessageFromNative:handleMessageFromNative};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //页面就绪前发出的消息, sent once the bridge script is in
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;
    //打开页面的类型 (WebActivity's webType)
    private int webType;
    private WebViewCallback webViewCallback;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    /**
     * Reports the loading progress and the end of each page load to callback.
     */
    public void startCallback(WebViewCallback callback) {
        this.webViewCallback = callback;
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webViewCallback != null) {
                    webViewCallback.onProgress(newProgress);
                }
            }
        });
    }

    /**
     * A handler the page can call by name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler; its answer goes to callBack (may be null).
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = JSONObject.quote(message.toString());
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");", null);
    }

    /**
     * A message from the page: an answer to one of our calls, or a call of one of our handlers.
     */
    private void handleMessageFromJs(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId");
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                queueMessage(response);
            }
        };
        BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
        if (handler != null) {
            handler.handler(message.optString("data", null), responseFunction);
        }
    }

    private void onBridgeLoaded() {
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (JSONObject message : pending) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * Called from the page on its own thread; the message is handled on the main thread.
     */
    private class NativeBridge {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // a new page has no bridge until it has finished loading
            if (startupMessages == null) {
                startupMessages = new ArrayList<>();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.loadUrl(BRIDGE_JS);
            onBridgeLoaded();
            if (webViewCallback != null) {
                webViewCallback.onFinished(view, url);
            }
        }
    }
}
