package com.bytedance.sdk.commonsdk.biz.proguard.logging;

import android.util.Log;

/**
 * 调试日志
 */
public final class Logger2 {
    private static final String TAG = "TokenProvider";

    private Logger2() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
