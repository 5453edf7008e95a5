/*
 * Keeps one process-wide cloud-setting object whose methods pass their arguments straight to
 * native calls in ZegoCloudSettingJniApi. createCloudSetting and destroyCloudSetting share the
 * class lock, so native init runs once per create/destroy cycle and unInit runs only while an
 * instance exists. ZegoConnectionJniCallback reads the stored event handler when a cloud-setting
 * result arrives.
 */
package im.zego.connection.internal;

import im.zego.connection.ZegoCloudSetting;
import im.zego.connection.callback.IZegoCloudSettingEventHandler;
import im.zego.connection.entity.ZegoCloudSettingOptions;

import java.util.HashMap;

/**
 * Zego cloudsetting SDK 封装
 */
public class ZegoCloudSettingImpl extends ZegoCloudSetting {

    /**
     * Null until the first create and again after destroy; it is volatile, yet every read and
     * write shown happens under the class lock.
     */
    private static volatile ZegoCloudSettingImpl cloudSetting = null;
    /**
     * Cleared by destroyCloudSetting, so the first non-null handler given after a create stays in
     * use until the next destroy.
     */
    public static IZegoCloudSettingEventHandler mCloudEventHandler;

    private ZegoCloudSettingImpl() {
    }

    public static ZegoCloudSetting createCloudSetting(ZegoCloudSettingOptions options, IZegoCloudSettingEventHandler eventHandler) {
        synchronized (ZegoCloudSettingImpl.class) {
            if (cloudSetting == null) {
                cloudSetting = new ZegoCloudSettingImpl();
                // Native init happens only when a new instance is made, so a second create before
                // destroy returns the same object and ignores its options.
                ZegoCloudSettingJniApi.init(options);
            }
            if (mCloudEventHandler == null) {
                mCloudEventHandler = eventHandler;
            }
            return cloudSetting;
        }
    }

    public static void destroyCloudSetting() {
        synchronized (ZegoCloudSettingImpl.class) {
            if (cloudSetting != null) {
                ZegoCloudSettingJniApi.unInit();
                cloudSetting = null;
                mCloudEventHandler = null;
            }
        }
    }


    @Override
    public void setUserID(String userID) {
        ZegoCloudSettingJniApi.setUserID(userID);
    }

    @Override
    public void setToken(String token) {
        ZegoCloudSettingJniApi.setToken(token);
    }

    @Override
    public void setCustomParam(String paramKey, String paramValue) {
        ZegoCloudSettingJniApi.setCustomParam(paramKey, paramValue);
    }

    @Override
    public void fetchCloudSettingConfig() {
        ZegoCloudSettingJniApi.fetchCloudSettingConfig();
    }

    @Override
    public HashMap<String, String> getCloudSettingCacheConfig() {
        return ZegoCloudSettingJniApi.getCloudSettingCacheConfig();
    }
}
