/*
 * Declares the native entry points that ZegoCloudSettingImpl forwards to, one per operation; each
 * runs in native code and throws UnsatisfiedLinkError if no loaded library provides it. init pairs
 * with unInit.
 */
package im.zego.connection.internal;

import im.zego.connection.entity.ZegoCloudSettingOptions;

import java.util.HashMap;

/**
 * Zego cloudsetting SDK jni 接口
 */
final class ZegoCloudSettingJniApi {
    public static native void init(ZegoCloudSettingOptions options);

    public static native void unInit();

    public static native void setUserID(String userID);

    public static native void setToken(String token);

    public static native void setCustomParam(String paramKey, String paramValue);

    public static native void fetchCloudSettingConfig();

    public static native HashMap<String, String> getCloudSettingCacheConfig();

}
