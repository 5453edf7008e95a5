package com.milavex.sdk;

import android.util.Log;

/**
 * SDK log: every call goes to android.util.Log under the tag "MilaVexSdk", or under the tag given
 * as the first of two strings.
 */
public final class Logger2 {
    private static final String TAG = "MilaVexSdk";

    private Logger2() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg, Throwable tr) {
        Log.d(TAG, String.valueOf(msg), tr);
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg, Throwable tr) {
        Log.d(TAG, String.valueOf(msg), tr);
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String msg, Throwable tr) {
        Log.v(TAG, String.valueOf(msg), tr);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg, Throwable tr) {
        Log.d(TAG, String.valueOf(msg), tr);
    }

    public static void a(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void a(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void a(String msg, Throwable tr) {
        Log.v(TAG, String.valueOf(msg), tr);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg, Throwable tr) {
        Log.i(TAG, String.valueOf(msg), tr);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String msg, Throwable tr) {
        Log.w(TAG, String.valueOf(msg), tr);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, String.valueOf(msg), tr);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void b(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void b(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void exception(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void exception(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void exception(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
