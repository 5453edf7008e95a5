// Stand-in for the JSON helper of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.utils.JSON), which no registry here serves.
package com.bytedance.sdk.djx.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads and writes on org.json objects: a null object or a missing key reads as the
 * empty value ("", 0, false, null), and write failures are ignored.
 */
public final class JSON {

    private JSON() {
    }

    public static JSONObject build() {
        return new JSONObject();
    }

    /** Parses the text as a JSON object; null or malformed text gives null. */
    public static JSONObject build(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key, 0L);
    }

    public static double getDouble(JSONObject json, String key) {
        return json == null ? 0d : json.optDouble(key, 0d);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public static void putObject(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
