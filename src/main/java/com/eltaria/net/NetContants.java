package com.eltaria.net;

import android.text.TextUtils;

import com.eltaria.base.common.sp.SpManager;

/**
 * Server addresses. Each one is a setting: a Java system property wins, then a value saved in the
 * common SharedPreferences (SpManager.getCommonInstance()), then the built-in placeholder host.
 * Runs and tests point them at a stand-in server, e.g. -Deltaria.appBaseUrl=http://127.0.0.1:8080.
 */
public class NetContants {

    /** Keys, used both as system property names and as common SharedPreferences keys. */
    public static final String KEY_APP_BASE_URL = "eltaria.appBaseUrl";
    public static final String KEY_COMMUNITY_URL = "eltaria.communityUrl";
    public static final String KEY_SHOW_BASE_URL = "eltaria.showBaseUrl";
    public static final String KEY_H5_URL = "eltaria.h5Url";
    public static final String KEY_REMOTE_FILE_URL = "eltaria.remoteFileUrl";
    public static final String KEY_XE_SHOP_APP_ID = "eltaria.xeShopAppId";

    private static final String DEFAULT_APP_BASE_URL = "https://app.service.example";
    private static final String DEFAULT_COMMUNITY_URL = "https://app.service.example";
    private static final String DEFAULT_SHOW_BASE_URL = "https://app.service.example";
    private static final String DEFAULT_H5_URL = "https://h5.app.example";
    private static final String DEFAULT_REMOTE_FILE_URL = "https://cdn.app.example/";
    private static final String DEFAULT_XE_SHOP_APP_ID = "app-xeshop-id";

    public static class MediaType {
        public static final okhttp3.MediaType TYPE_JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
    }

    /** Retrofit base URL of the app API (HOST_TYPE APP_BASE_URL). */
    public static String getAppBaseURL() {
        return setting(KEY_APP_BASE_URL, DEFAULT_APP_BASE_URL);
    }

    /** Community API host (HOST_TYPE COMMUNITY_URL); paths are appended to it. */
    public static String getCommunityURL() {
        return setting(KEY_COMMUNITY_URL, DEFAULT_COMMUNITY_URL);
    }

    /** Show API host (HOST_TYPE SHOW_BASE_URL). */
    public static String getShowBaseURL() {
        return setting(KEY_SHOW_BASE_URL, DEFAULT_SHOW_BASE_URL);
    }

    /** Root of the H5 pages, without a trailing slash; callers append "/path". */
    public static String getH5URL() {
        return setting(KEY_H5_URL, DEFAULT_H5_URL);
    }

    /** Root of the remote file (CDN) store, with a trailing slash; callers append a file path. */
    public static String getRemoteFileUrl() {
        return setting(KEY_REMOTE_FILE_URL, DEFAULT_REMOTE_FILE_URL);
    }

    /** App id of the XiaoE shop, which is also the first label of the shop's H5 host. */
    public static String getXeShopAppId() {
        return setting(KEY_XE_SHOP_APP_ID, DEFAULT_XE_SHOP_APP_ID);
    }

    /** Saves a server address into the common preferences (after SpManager.init). */
    public static void setSetting(String key, String value) {
        SpManager.getCommonInstance().putString(key, value);
    }

    private static String setting(String key, String defValue) {
        String value = System.getProperty(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            value = SpManager.getCommonInstance().getString(key);
        } catch (RuntimeException e) {
            // SpManager has no file before init.
            value = null;
        }
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
