// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: calls a handler the page registered.
package com.xiaoe.shop.webcore.core.bridge;

public interface WebViewJavascriptBridge {
    void callHandler(String handlerName, String data, CallBackFunction callBack);
}
