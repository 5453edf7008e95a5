// Stand-in for the logger of the ByteDance common SDK (com.bytedance.sdk.commonsdk.api.utils.LGBase), which no registry here serves.
package com.bytedance.sdk.commonsdk.api.utils;

import android.util.Log;

/** Writes to logcat. */
public final class LGBase {

    private LGBase() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable th) {
        Log.e(tag, String.valueOf(msg), th);
    }
}
