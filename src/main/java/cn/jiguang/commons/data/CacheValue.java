/*
 * Wraps a cached value with its lifetime: cacheTime marks when it was stored and expiredTime is a
 * duration, and isValid checks them against the clock. Entries round-trip through JSON via toJson
 * and parse, and toJsonWithoutValue writes the same shape with an empty value. parse always
 * restores the value as a String, and hitCount, updateTime and pending are never serialized.
 */
package cn.jiguang.commons.data;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheValue {

    private Object value;
    public AtomicBoolean pending = new AtomicBoolean(false);
    public long expiredTime;
    public long cacheTime;
    public long updateTime;
    public int hitCount;

    public Object getValue() {
        return value;
    }

    public CacheValue() {
    }

    public CacheValue(Object value, long expiredTime, long cacheTime) {
        super();
        this.value = value;
        this.expiredTime = expiredTime;
        this.cacheTime = cacheTime;
    }

    /**
     * Returns null on malformed JSON. Missing keys default to an empty value and zero times, and
     * isValid treats a zero expiredTime as never expiring.
     */
    public static CacheValue parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            CacheValue value = new CacheValue();
            value.value = json.optString("value", "");
            value.expiredTime = json.optLong("expiredTime", 0);
            value.cacheTime = json.optLong("cacheTime", 0);
            return value;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Example: cacheTime 1000, expiredTime 500 and now 1400 give |400| < 500, so the entry is
     * valid; at now 1500 it has expired. Because of Math.abs, a cacheTime more than expiredTime in
     * the future also counts as expired.
     */
    public boolean isValid() {
        if (expiredTime <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        return Math.abs(now - cacheTime) < expiredTime;
    }

    public String toJsonWithoutValue() {
        try {
            JSONObject json = new JSONObject();
            json.put("value", "");
            json.put("expiredTime", expiredTime);
            json.put("cacheTime", cacheTime);
            return json.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Keeps JSON scalars as they are, turns null into an empty string and anything else into its
     * String.valueOf text, so toJson always writes a single flat value.
     */
    private Object normalizeValue(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return String.valueOf(value);
    }


    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("value", normalizeValue(value));
            json.put("expiredTime", expiredTime);
            json.put("cacheTime", cacheTime);
            return json.toString();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String toString() {
        return "CacheValue{" +
                "value=" + value +
                ", expiredTime=" + expiredTime +
                ", cacheTime=" + cacheTime +
                '}';
    }

    public void set(Object obj, long expiredTime, long cacheTime) {
        this.value = obj;
        this.expiredTime = expiredTime;
        this.cacheTime = cacheTime;
    }
}
