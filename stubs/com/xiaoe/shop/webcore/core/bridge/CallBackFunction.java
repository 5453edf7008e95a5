// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: the JS bridge answer callback.
package com.xiaoe.shop.webcore.core.bridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
