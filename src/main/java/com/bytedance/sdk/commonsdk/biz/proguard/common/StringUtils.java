package com.bytedance.sdk.commonsdk.biz.proguard.common;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
