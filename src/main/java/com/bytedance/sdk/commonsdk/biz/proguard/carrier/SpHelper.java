/*
 * Reads and writes long and string values in one private SharedPreferences file, opened by name on
 * each call. Writes use apply, so later reads see a value at once while the disk write finishes in
 * the background.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.carrier;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    private static final String YD_SHARE_DATA_NAME = "yd_share_data";

    public static long getLong4(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(YD_SHARE_DATA_NAME, Context.MODE_PRIVATE);
        // A missing key returns -1, so a stored -1 reads the same as no value.
        return share.getLong(name, -1L);
    }

    public static void putLong2(Context context, String name, long time) {
        context.getSharedPreferences(YD_SHARE_DATA_NAME, Context.MODE_PRIVATE).edit()
                .putLong(name, time).apply();
    }

    public static void putString2(Context context, String name, String value) {
        context.getSharedPreferences(YD_SHARE_DATA_NAME, Context.MODE_PRIVATE).edit()
                .putString(name, value).apply();
    }

    public static String getString4(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(YD_SHARE_DATA_NAME, Context.MODE_PRIVATE);
        // A missing key yields an empty string rather than null.
        return share.getString(name, "");

    }
}
