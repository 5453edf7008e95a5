/*
 * Routes formatted log messages to a pluggable Logger2 set with setLogger. Every level and tag
 * helper funnels into log. log drops the call while no logger is set or when the level is below
 * the logger's threshold, and only then formats the message with format.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.v8;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.reader.Logger2;

/**
 * <pre>
 *     内部日志所需
 * </pre>
 */
public class ReaderLog {


    public static Logger2 logger;

    @NonNull
    public static String joinToString(Object... args) {
        // Null or no arguments yield an empty string; otherwise values are concatenated with no
        // separator, so ("a", 1, null) gives "a1null".
        if (args == null || args.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg);
        }
        return sb.toString();
    }

    public static void log(int level, String tag, String msg, Object... args) {
        if (logger == null) return;
        // Levels compare as android.util.Log constants, DEBUG < INFO < WARN < ERROR; formatting
        // happens only after this check passes.
        if (level >= logger.getLevel()) {
            msg  = format(msg, args);
            // Only the four levels handled here reach the logger; VERBOSE or ASSERT can pass the
            // threshold but emit nothing.
            switch (level) {
                case Log.DEBUG:
                    logger.debug(tag, msg);
                    break;
                case Log.INFO:
                    logger.info(tag, msg);
                    break;
                case Log.WARN:
                    logger.warn(tag, msg);
                    break;
                case Log.ERROR:
                    logger.error(tag, msg);
                default:

            }
        }
    }

    public static void setLogger(Logger2 logger) {
        ReaderLog.logger = logger;
    }

    public static void debug(String tag, String msg, Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        log(Log.INFO, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        log(Log.WARN, tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    public static void infoDefaultTag(String msg, Object... args) {
        log(Log.INFO, "ReaderLog", msg, args);
    }

    public static void debugDefaultTag(String msg, Object... args) {
        log(Log.DEBUG, "ReaderLog", msg, args);
    }

    public static void infoSecondary(String msg, Object... args) {
        log(Log.INFO, "ReaderLog-阅读器操作", msg, args);
    }

    public static void warnDefaultTag(String msg, Object... args) {
        log(Log.WARN, "ReaderLog", msg, args);
    }

    public static void infoTertiary(String msg, Object... args) {
        log(Log.INFO, "ReaderLog-阅读器响应时长", msg, args);
    }

    public static void errorDefaultTag(String msg, Object... args) {
        log(Log.ERROR, "ReaderLog", msg, args);
    }

    @NonNull
    public static String format(String template, Object... args) {
        // An empty or null template falls back to joining the arguments.
        if (TextUtils.isEmpty(template)) {
            return joinToString(args);
        }
        try {
            return String.format(template, args);
        } catch (Exception e) {
            Log.e("ReaderLog", "log format = " + template + "\n格式化失败 -> error = " + Log.getStackTraceString(e));
            return template;
        }
    }
}
