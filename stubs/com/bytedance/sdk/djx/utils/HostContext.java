// Stand-in for the host context holder of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.utils.HostContext), which no registry here serves.
package com.bytedance.sdk.djx.utils;

import android.content.Context;

/** Holds the application context the SDK was started with. */
public final class HostContext {

    private static volatile Context sContext;

    private HostContext() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
