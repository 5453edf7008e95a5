// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: listener for shop page calls.
package com.xiaoe.shop.webcore.core.bridge;

public interface JsBridgeListener {
    void onJsInteract(int interactionType, JsCallbackResponse data);
}
