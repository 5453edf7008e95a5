// Stand-in for the preferences helper of the ByteDance common SDK (com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils), which no registry here serves.
package com.bytedance.sdk.commonsdk.api.utils;

import com.bytedance.sdk.djx.utils.SPUtils;

/**
 * One named SharedPreferences file of the host app, with typed reads and writes. The reads and writes are
 * those of the DJX {@link SPUtils} of the same name; only the defaults of getString(key) and getInt(key) differ.
 */
public final class SimpleSPUtils {

    private final SPUtils sp;

    private SimpleSPUtils(SPUtils sp) {
        this.sp = sp;
    }

    public static SimpleSPUtils getInstance(String name) {
        return new SimpleSPUtils(SPUtils.getInstance(name));
    }

    /** The stored string, or null when none is stored. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /** The stored int, or 0 when none is stored. */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        sp.put(key, value);
    }

    public void put(String key, int value) {
        sp.put(key, value);
    }

    public void put(String key, long value) {
        sp.put(key, value);
    }

    public void put(String key, boolean value) {
        sp.put(key, value);
    }
}
