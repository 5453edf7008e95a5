package com.bytedance.sdk.commonsdk.biz.proguard.time;

/**
 * 时间工具
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The wall clock in milliseconds since the epoch. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
