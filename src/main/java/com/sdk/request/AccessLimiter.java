/*
 * Limits access within a window stored in SpCache as a start time and a counter. The window resets
 * once more than ten minutes have passed since the start. isAccessAllowed only reads and resets
 * these values; countAccess must be called separately to record each access.
 */
package com.sdk.request;

import android.content.Context;

import com.sdk.cache.SpCache;

public class AccessLimiter {
    // When set, every access is allowed without counting against the limit.
    public static boolean limited = false;
    private static final long LIMIT_MILLIS = 10 * 60 * 1000;
    private static final long LIMIT_COUNT = 50;

    public static boolean isAccessAllowed(Context context) {
        if (limited) {
            return true;
        }
        Long start = SpCache.getLong(context, "access_limit_time");
        long current = System.currentTimeMillis();
        if (start == null) {
            SpCache.putLong(context, "access_limit_time", current);
            return true;
        } else if (current - start > LIMIT_MILLIS) {
            SpCache.putLong(context, "access_limit_time", current);
            SpCache.putLong(context, "access_limit_count", 0L);
            return true;
        }
        Long count = SpCache.getLong(context, "access_limit_count");
        if (count == null) {
            SpCache.putLong(context, "access_limit_count", 0L);
            return true;
        }
        // Counts 0 through 50 pass, so access is refused from a count of 51 until the window
        // expires.
        if (count > LIMIT_COUNT) {
            return false;
        }
        return true;
    }

    public static void countAccess(Context context) {
        Long count = SpCache.getLong(context, "access_limit_count");
        // A missing counter starts at 0 rather than 1.
        SpCache.putLong(context, "access_limit_count", count == null ? 0L : count + 1);
    }
}
