/*
 * Keeps one AID in memory, backed by an encrypted entry in PrefsStore, and hands it to callers
 * through EventListener2. fetchAid tries memory, then the cache, and only when both are empty
 * calls refreshAid, which registers a callback with CallbackRegistrar at most once per hour. A
 * successful refresh updates memory, notifies the caller and re-encrypts the value into the cache;
 * a failed one falls back to the cached value.
 */
package com.milavex.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * AID 管理器
 *
 * <p>负责获取、缓存 AID，1 小时内不重复刷新。
 */
public final class AidManager {

    /**
     * An empty value, or one starting with 00000, counts as not yet valid in fetchAid.
     */
    private static volatile String aid = "";
    private static long lastFetchTime;
    private static Object lock = new Object();

    public static String getAid() {
        return aid;
    }

    /**
     * 从本地缓存加载 AID（解密后返回）
     */
    public static String loadCachedAid() {
        String encrypted = PrefsStore.getString2("o_aid_aes_gcm");
        if (!TextUtils.isEmpty(encrypted)) {
            return AdCrypto.decrypt(encrypted, "YOUR_AID_CACHE_KEY");
        }
        return "";
    }

    /**
     * 刷新 AID，1 小时内不重复请求
     */
    public static void refreshAid(Context context, EventListener2 listener) {
        synchronized (lock) {
            // lastFetchTime starts at 0, so the first call passes; it is stamped before the async
            // result arrives, so even a failed request blocks retries for 3600000 ms, one hour.
            if (System.currentTimeMillis() - lastFetchTime > 3600000L) {
                lastFetchTime = System.currentTimeMillis();
                CallbackRegistrar.register(context, new EventListener2() {
                    @Override
                    public void onError(Exception e) {
                        setAid(loadCachedAid());
                        if (getAid() == null) {
                            setAid("");
                        }
                    }

                    @Override
                    public void onSuccess(String aidValue) {
                        // Memory is set before the listener runs and the cache is written after
                        // it, so a listener that throws skips the cache write.
                        try {
                            setAid(aidValue);
                            listener.onSuccess(aidValue);
                            saveCachedAid(aidValue);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });
            }
        }
    }

    /**
     * 优先使用内存中的 AID（为空或以 00000 开头视为无效），否则查缓存，都没有则刷新
     */
    public static String fetchAid(Context context, EventListener2 listener) {
        try {
            if (TextUtils.isEmpty(aid) || aid.startsWith("00000")) {
                String cached = loadCachedAid();
                if (TextUtils.isEmpty(cached)) {
                    refreshAid(context, listener);
                } else {
                    aid = cached;
                    listener.onSuccess(aid);
                }
            } else {
                listener.onSuccess(aid);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return aid;
    }

    public static String requestAid(Context context, EventListener2 listener) {
        return fetchAid(context, listener);
    }

    public static String setAid(String value) {
        aid = value;
        return value;
    }

    /**
     * 加密保存 AID 到本地缓存
     */
    public static void saveCachedAid(String value) {
        if (!TextUtils.isEmpty(value)) {
            PrefsStore.putString("o_aid_aes_gcm", AdCrypto.encrypt(value, "YOUR_AID_CACHE_KEY"));
        }
    }
}
