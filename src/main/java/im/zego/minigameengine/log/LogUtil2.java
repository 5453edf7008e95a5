/*
 * Static wrappers that send messages to TbsLog. info, logInfo, warn, logWarn and logError map to
 * the matching level, and log maps to debug. logException appends the throwable's stack trace to
 * the caller's StringBuilder and logs the combined text at info level.
 */
package im.zego.minigameengine.log;

import android.util.Log;

import com.tencent.smtt.utils.TbsLog;

public final class LogUtil2 {

    /**
     * Changes the passed builder: the stack trace stays appended to it after the call.
     */
    public static void logException(Throwable e, StringBuilder sb, String tag) {
        String stackTraceStr = Log.getStackTraceString(e);
        sb.append(stackTraceStr);

        TbsLog.i(tag, sb.toString());
    }

    public static void logInfo(String tag, String msg) {
        TbsLog.i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        TbsLog.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        TbsLog.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        TbsLog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        TbsLog.w(tag, msg);
    }

    /**
     * Unlike info, this logs at debug level.
     */
    public static void log(String tag, String msg) {
        TbsLog.d(tag, msg);
    }

}
