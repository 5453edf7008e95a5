// Stand-in for the preferences helper of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.utils.SPUtils), which no registry here serves.
package com.bytedance.sdk.djx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** One named SharedPreferences file of the host app, with typed reads and writes. */
public final class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance(String name) {
        synchronized (INSTANCES) {
            SPUtils sp = INSTANCES.get(name);
            if (sp == null) {
                sp = new SPUtils(name);
                INSTANCES.put(name, sp);
            }
            return sp;
        }
    }

    private SharedPreferences prefs() {
        return HostContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
