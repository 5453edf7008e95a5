// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: CommonRequest (only release is called).
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class CommonRequest {
    private static CommonRequest instance;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }
}
