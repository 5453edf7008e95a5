/*
 * Hands out one shared DeviceContext whose identifier and location getters each check the host's
 * CustomController, read fresh from the SDK config on every call. When the controller allows a
 * category, the value comes from AppEnvironment. When it refuses, or there is no config, the
 * getter returns an empty string, null, or the DeviceContext default for the device id. The OAID
 * is also cached in a static field that all callers share.
 */
package com.milavex.sdk;

import android.location.Location;
import android.text.TextUtils;

import com.milavex.sdk.api.MilaVexSdkConfig;
import com.milavex.sdk.api.CustomController;

public class AdInfoManager {
    private DeviceContext provider;

    private static AdInfoManager instance;
    private static String oaid = "";

    /**
     * Static bridge used by the provider's getters. It yields null when the SDK has no config, and
     * every getter treats that null as permission denied.
     */
    public static CustomController getCustomControllerOf(AdInfoManager u) {
        return u.fetchCustomController();
    }

    private CustomController fetchCustomController() {
        MilaVexSdkConfig config = MilaVexSdk.getInstance().getSdkConfig();
        if (config != null) {
            return config.customController;
        }
        return null;
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static AdInfoManager getInstance() {
        if (instance == null) {
            synchronized (AdInfoManager.class) {
                if (instance == null) {
                    instance = new AdInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The anonymous DeviceContext is built on the first call and reused afterwards. Because it
     * looks up the controller on each call, permission changes in the config take effect without
     * rebuilding it.
     */
    public DeviceContext getProvider() {
        if (provider != null) {
            return provider;
        }
        provider = new DeviceContext() {
            @Override
            public String getAndroidId() {
                CustomController customController = getCustomControllerOf(AdInfoManager.this);
                if (customController != null) {
                    boolean canUseAndroidId = customController.canUseAndroidId();
                    if (canUseAndroidId) {
                        return AppEnvironment.getInstance().getAndroidId();
                    }
                }
                return "";
            }

            @Override
            public String getDeviceId() {
                CustomController customController = getCustomControllerOf(AdInfoManager.this);
                if (customController != null) {
                    boolean canUsePhoneState = customController.canUsePhoneState();
                    if (canUsePhoneState) {
                        return AppEnvironment.getInstance().getDeviceId();
                    }
                }
                // When access is denied or there is no controller, this falls through to the
                // DeviceContext's own implementation instead of returning an empty string.
                return super.getDeviceId();
            }

            @Override
            public String getSubscriberId() {
                CustomController customController = getCustomControllerOf(AdInfoManager.this);
                if (customController != null) {
                    boolean canUsePhoneState = customController.canUsePhoneState();
                    if (canUsePhoneState) {
                        return AppEnvironment.getInstance().getSubscriberId();
                    }
                }
                return "";
            }

            @Override
            public String getPrimaryImei() {
                CustomController customController = getCustomControllerOf(AdInfoManager.this);
                if (customController != null) {
                    boolean canUsePhoneState = customController.canUsePhoneState();
                    if (canUsePhoneState) {
                        // Slot 0 is read here as the primary IMEI; the secondary getter below
                        // reads slot 1.
                        return AppEnvironment.getInstance().getImei(0);
                    }
                }
                return "";
            }

            @Override
            public String getSecondaryImei() {
                CustomController customController = getCustomControllerOf(AdInfoManager.this);
                if (customController != null) {
                    boolean canUsePhoneState = customController.canUsePhoneState();
                    if (canUsePhoneState) {
                        return AppEnvironment.getInstance().getImei(1);
                    }
                }
                return "";
            }

            @Override
            public Location getLocation() {
                CustomController customController = getCustomControllerOf(AdInfoManager.this);
                if (customController != null) {
                    boolean canReadLocation = customController.canReadLocation();
                    if (canReadLocation) {
                        return AppEnvironment.getInstance().getLocation();
                    }
                }
                return null;
            }

            @Override
            public String getOaid() {
                // Only a non-empty cached value short-circuits, so an empty result from an earlier
                // call is retried on the next call.
                if (!TextUtils.isEmpty(AdInfoManager.getOaid())) {
                    return AdInfoManager.getOaid();
                }
                CustomController customController = getCustomControllerOf(AdInfoManager.this);
                // setOaid stores the controller's value in the cache and returns it for the
                // emptiness test. When that value is empty, the cache holds it until the
                // AppEnvironment result below replaces it.
                if (customController != null && !TextUtils.isEmpty(setOaid(customController.getOaid()))) {
                    return customController.getOaid();
                }
                return setOaid(AppEnvironment.getInstance().getOaid());
            }

        };
        return provider;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Returns its argument so a caller can cache a value and test it in one expression.
     */
    public static String setOaid(String oaid) {
        AdInfoManager.oaid = oaid;
        return oaid;
    }

    private AdInfoManager() {
    }

}
