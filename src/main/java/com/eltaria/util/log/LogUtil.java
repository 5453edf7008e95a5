/*
 * Wraps android.util.Log behind the static printLog switch, so every method is silent unless it is
 * true; it starts false and no method here sets it.
 */
package com.eltaria.util.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";
    private static boolean printLog;

    /**
     * Time of the previous printStamp call, 0 before the first one.
     */
    private static long currentTime;

    public static void d(String msg) {
        if (printLog) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (printLog) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (printLog) {
            Log.i(TAG, msg);
        }
    }

    public static void printLongString(String TAG, String str) {
        if (printLog) {
            // Splits the string into 1000-character pieces for logcat: 2500 characters gives i =
            // 0..2 and pieces 0-1000, 1000-2000 and 2000-2500, with end clamped to the length.
            for (int i = 0; i <= str.length() / 1000; i++) {
                int start = i * 1000;
                int end = (i + 1) * 1000;
                end = end > str.length() ? str.length() : end;
                Log.d(TAG, str.substring(start, end));
            }
        }
    }

    public static void printStamp(Class<?> cls, String methodName) {
        if (!printLog) {
            return;
        }

        long newTime = System.currentTimeMillis();
        long duration = newTime - currentTime;
        Log.d("LogTimeStamp", cls.getSimpleName() + "-" + methodName
                + "   currentTime: " + newTime
                + ",duration: " + duration);
        // Kept so the next call, from any class, reports the time elapsed since this one.
        currentTime = newTime;
    }

    public static void v(String msg) {
        if (printLog) {
            Log.v(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (printLog) {
            Log.w(TAG, msg);
        }
    }
}
