/*
 * Wraps two SharedPreferences files behind two eagerly built singletons, one for per-user data and
 * one for common data. The instances start without a backing store. init must run first to bind
 * them to the xqd_user and xqd_common files and to record version and channel; any get or put
 * before that fails on a null store. Callers pick an instance by name through getInstance, or
 * through the two direct getters. Besides primitives and string sets, objects can be stored as
 * Gson JSON (putObject/getObject) or as Base64 text of Java serialization (putModel/getModel).
 */
package com.eltaria.base.common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

public class SpManager {

    /**
     * Kept from init; both stores are opened from it.
     */
    private static Context mContext;
    private static SpManager SINGLETON_USER = new SpManager();
    private static SpManager SINGLETON_COMMON = new SpManager();

    /**
     * Null until init calls setSp on this instance.
     */
    private SharedPreferences mSp;

    private SpManager() {

    }

    public static SpManager getUserInstance() {
        return SINGLETON_USER;
    }

    public static SpManager getCommonInstance() {
        return SINGLETON_COMMON;
    }

    private void setSp(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Although it is called on an instance, it configures both singletons, so calling it on either
     * one has the same effect. The version name is written with apply, while the version code and
     * the channel are written with commit.
     */
    public void init(Context context, String channelName, String version, int versionCode) {
        mContext = context;
        SINGLETON_USER.setSp(mContext, "xqd_user");
        SINGLETON_COMMON.setSp(mContext, "xqd_common");
        getCommonInstance().putString("VERSION_NAME", version);
        getCommonInstance().putInt("VERSION_CODE", versionCode);
        getCommonInstance().putChannelString("CHANNEL", channelName);
    }

    /**
     * 通过sp名称获取
     */
    public static SpManager getInstance(String sp) {
        // Only the exact name "xqd_user" selects the user store. "xqd_common" and any unknown name
        // fall through to the common store, and a null name throws NullPointerException from the
        // string switch.
        switch (sp) {
            case "xqd_user":
                return SINGLETON_USER;
        }
        return SINGLETON_COMMON;
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously and its success flag is discarded. putInt and putLong do the
        // same, while string, float, set and object writes use asynchronous apply.
        mSp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putChannelString(String key, String value) {
        mSp.edit().putString(key, value).commit();
    }


    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putFloat(String key, float value) {
        mSp.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return mSp.getFloat(key, 0f);
    }

    public <T> T getObject(String key, Class<T> t) {
        // Returns null when the key is missing or holds an empty string; otherwise Gson parses the
        // stored JSON into the requested class, the counterpart of putObject.
        String json = mSp.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, t);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return mSp.getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        mSp.edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        // Returns null, not an empty set, when the key is absent.
        return mSp.getStringSet(key, null);
    }

    public void putObject(String key, Object object) {
        String json = new Gson().toJson(object);
        mSp.edit().putString(key, json).apply();
    }

    public void putModel(String key, Object object) {
        // The object is written with Java serialization, so its class and fields must be
        // serializable. If writing fails, objectString returns null and that null is what gets put
        // under the key.
        String productBase64 = objectString(object);
        mSp.edit().putString(key, productBase64).apply();
    }

    public Object getModel(String key) {
        // Missing or empty text gives null; otherwise the Base64 text is decoded and deserialized.
        String productBase64 = mSp.getString(key, "");
        if (TextUtils.isEmpty(productBase64)) {
            return null;
        }
        return stringObject(productBase64);
    }

    private static Object stringObject(String productBase64) {
        // Decoded with the same DEFAULT flag that objectString uses for encoding.
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        Object as = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            as = ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return as;
    }

    private static String objectString(Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            return productBase64;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clear() {
        // Clears every key in this instance's file only; the other store is untouched.
        mSp.edit().clear().apply();
    }
}
