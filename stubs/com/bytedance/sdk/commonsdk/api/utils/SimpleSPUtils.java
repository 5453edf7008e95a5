// Stand-in for the preferences helper of the ByteDance common SDK (com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils), which no registry here serves.
package com.bytedance.sdk.commonsdk.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.djx.utils.HostContext;

import java.util.HashMap;
import java.util.Map;

/** One named SharedPreferences file of the host app, with typed reads and writes. */
public final class SimpleSPUtils {

    private static final Map<String, SimpleSPUtils> INSTANCES = new HashMap<>();
    private final String name;

    private SimpleSPUtils(String name) {
        this.name = name;
    }

    public static SimpleSPUtils getInstance(String name) {
        synchronized (INSTANCES) {
            SimpleSPUtils sp = INSTANCES.get(name);
            if (sp == null) {
                sp = new SimpleSPUtils(name);
                INSTANCES.put(name, sp);
            }
            return sp;
        }
    }

    private SharedPreferences prefs() {
        return HostContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored string, or null when none is stored. */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** The stored int, or 0 when none is stored. */
    public int getInt(String key) {
        return prefs().getInt(key, 0);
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
}
