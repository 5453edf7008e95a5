package com.norrotra.logger;

import android.util.Log;

/**
 * The SDK's log: every message goes to the platform log under one tag.
 */
public final class SigmobLog {
    private static final String TAG = "WindAds";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
