/*
 * Static helpers over the private SharedPreferences file "milavex_seed", loaded on first use from
 * MilaVexSdk's application context. Writes use commit, which saves synchronously and returns
 * whether it succeeded.
 */
package com.milavex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储类
 */
public class PrefsStore {

    /**
     * Cached on the first getPrefs call; MilaVexSdk must already have a context by then.
     */
    private static android.content.SharedPreferences prefs;

    /**
     * A missing key reads as 0.
     */
    public static long getLong3(String property) {
        return getPrefs().getLong(property, 0);
    }

    public static Boolean putLong(String property, long time) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putLong(property, time);
        return edit.commit();
    }

    /**
     * A missing key reads as the given default.
     */
    public static long getLong2(String property, long time) {
        return getPrefs().getLong(property, time);
    }

    public static Boolean putString(String property, String value) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(property, value);
        return edit.commit();
    }

    public static SharedPreferences getPrefs() {
        return prefs != null ? prefs : (prefs = MilaVexSdk.getInstance().getContext().getApplicationContext().getSharedPreferences("milavex_seed", Context.MODE_PRIVATE));
    }

    /**
     * A missing key reads as an empty string.
     */
    public static String getString2(String property) {
        return getPrefs().getString(property, "");
    }

    public static String getString3(String property,String defalutValue){
        return getPrefs().getString(property, defalutValue);
    }
}
