// Stand-in for the logger of the NetEase Yidun base SDK (com.netease.nis.basesdk), which no registry here serves.
package com.netease.nis.basesdk;

import android.util.Log;

public final class Logger {
    private static final String TAG = "NISBaseSdk";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
