// Stand-in for the logger of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.utils.LG), which no registry here serves.
package com.bytedance.sdk.djx.utils;

import android.util.Log;

/** Writes to logcat. */
public final class LG {

    private LG() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable th) {
        Log.e(tag, String.valueOf(msg), th);
    }
}
