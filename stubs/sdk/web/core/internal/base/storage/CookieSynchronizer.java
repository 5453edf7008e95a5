// Stand-in for the XiaoE shop web SDK's key-value store (decompiled as sdk.web.core.internal.base.storage), not served by any registry.
package sdk.web.core.internal.base.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** Values kept in one SharedPreferences file, chosen by init. */
public class CookieSynchronizer {

    private static final String DEFAULT_NAME = "xiaoe_web_sdk";
    private static SharedPreferences preferences;

    private CookieSynchronizer() {
    }

    /** @param name the file name; empty picks the SDK's default file */
    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(TextUtils.isEmpty(name) ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    /** The stored value of key, read as the type of defaultValue; defaultValue when absent or before init. */
    public static Object get(String key, Object defaultValue) {
        if (preferences == null || !preferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
