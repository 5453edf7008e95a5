/*
 * Thin wrappers over android.util.Log that put KTV in front of every tag, so L.d("Mic", msg) logs
 * under the tag KTVMic.
 */
package com.eltaria.ktv.utils;

import android.util.Log;

/**
 * 日志类
 */
public class L {
    public static final String PRE_TAG = "KTV";
    public static void i(String tag, String msg) {
        Log.i(PRE_TAG + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(PRE_TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PRE_TAG + tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(PRE_TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PRE_TAG + tag, msg);
    }
}
