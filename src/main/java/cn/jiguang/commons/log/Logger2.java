package cn.jiguang.commons.log;

import android.util.Log;

/**
 * Log helper for the common components: each level goes to the platform log under the given tag.
 */
public final class Logger2 {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
