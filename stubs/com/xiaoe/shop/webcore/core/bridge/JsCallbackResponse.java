// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: data a shop page sends to the app.
package com.xiaoe.shop.webcore.core.bridge;

public class JsCallbackResponse {
    private final String responseData;

    public JsCallbackResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }
}
