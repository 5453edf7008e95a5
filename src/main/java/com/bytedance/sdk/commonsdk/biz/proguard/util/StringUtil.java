package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.util.Locale;

/**
 * 字符串格式化
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Formats with the root locale, so digits and separators do not change with the phone's language.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }
}
