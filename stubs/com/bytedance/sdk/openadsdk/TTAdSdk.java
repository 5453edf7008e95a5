// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: SDK start-up; it starts at once and serves no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initialized;
    private static boolean started;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    /** Nothing to start: answers success at once once init has run, else fail. */
    public static void start(Callback callback) {
        started = initialized;
        if (callback == null) {
            return;
        }
        if (started) {
            callback.success();
        } else {
            callback.fail(4000, "init not called");
        }
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
