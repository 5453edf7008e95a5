/*
 * Forwards debug, error, info, verbose and warning messages to QLog with the tag prefixed by PRE.
 */
package com.eltaria.tim.utils;

import com.tencent.imsdk.log.QLog;

public class DemoLog extends QLog {

    public static final String PRE = "TUIKitDemo-";

    public static void d(String tag, String message) {
        QLog.d(mixTag(tag), message);
    }

    public static void e(String tag, String message) {
        QLog.e(mixTag(tag), message);
    }

    public static void i(String tag, String message) {
        QLog.i(mixTag(tag), message);
    }

    /**
     * Example: mixTag("Chat") returns "TUIKitDemo-Chat"; a null tag gives "TUIKitDemo-null".
     */
    public static String mixTag(String tag) {
        return PRE + tag;
    }

    public static void v(String tag, String message) {
        QLog.v(mixTag(tag), message);
    }

    public static void w(String tag, String message) {
        QLog.w(mixTag(tag), message);
    }

}
