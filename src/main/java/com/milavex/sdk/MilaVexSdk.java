/*
 * Initializes the ad SDK through a lazily created singleton. init stores the config and
 * application context and, if the static flag is already set, only re-fires the success callback.
 * Otherwise it validates the app id, splits off an optional channel suffix, starts threads, cache
 * folders, request hosts, environment, lifecycle observer and services, then sets the flag,
 * records an init event and notifies the callback. Any throwable inside init is passed to the
 * callback's onFail and reported. The final module setup runs on an IO thread, so it can still be
 * running after init reports success.
 */
package com.milavex.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.MilaVexSdkConfig;
import com.milavex.sdk.api.InitCallback;
import com.milavex.sdk.base.models.point.PointAd;
import com.milavex.sdk.share.common.track.AdTracker;
import com.milavex.sdk.share.common.track.AdTrackManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MilaVexSdk {
    /**
     * Printed only in the init debug log.
     */
    private String buildTime = "2026-01-13 14:02:49";
    private Context context;
    private MilaVexSdkConfig sdkConfig;
    /**
     * Defaults to on; startServices pushes it to FeatureToggle, and trackInitEvent reports it
     * inverted as is_p.
     */
    private boolean personalizedAdvertisingOn = true;
    private String wxAppId;
    private HashMap<String, Object> privacyMap;
    /**
     * Static, so it is shared across the process; set only after startServices returns. Once true,
     * later init calls only replace config and context and re-fire onSuccess.
     */
    public static final AtomicBoolean sHasInit = new AtomicBoolean(false);

    /**
     * The context kept here is always the application context taken in init.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MilaVexSdk instance;

    /**
     * Runs on the IO thread through initModulesOf; getContext is non-null here because init stores
     * the context before startServices.
     */
    private void initSdkModules() {
        AdTracker2.init();
        AdTracker2.start();
        AdTracker2.flush();
        AdTracker2.reportStartup();

        ImageLoader2.getInstance(getContext()).preload();

        AdSettingDbHelper.getInstance().clearExpired();
    }

    /**
     * The install service is enabled only when getAddAppPosition returns 1; failures are logged
     * and do not fail init.
     */
    private void initAppInstallService() {
        try {
            ServiceRegistry.controlService("appinstall_service", SdkConfigManager.getInstance().getAddAppPosition() == 1);
        } catch (Throwable e) {
            Logger2.error("initAppInstallService fail", e);
        }
    }

    private void initDownloadService() {
        try {
            ServiceRegistry.controlService("download_service", true);
        } catch (Throwable e) {
            Logger2.error("initDownloadService fail", e);
        }
    }

    /**
     * Reads the callback from the current config, so a repeated init notifies the newest config's
     * callback.
     */
    private void notifyInitCallback() {
        Logger2.info("initSuccBack " + this.sdkConfig.initCallback);
        InitCallback initCallback = this.sdkConfig.initCallback;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    /**
     * Checked after reloadConfigNow in startServices, so it sees the reloaded crash-report
     * setting.
     */
    private static void initOptionalServices() {
        if (SdkConfigManager.getInstance().isCrashReportEnabled()) {
            ExceptionHandlerHolder.getInstance().start();
            ExceptionHandlerHolder.getInstance().setHandler(ErrorReporter::handleException);
        }
    }

    /**
     * Order matters: the toggle is set and the config is reloaded before the services that read
     * config values start.
     */
    private void startServices() {
        FeatureToggle.getInstance().setEnabled(isPersonalizedAdvertisingOn());
        SdkConfigManager.getInstance().reloadConfigNow();
        initDownloadService();
        initAppInstallService();
        initOptionalServices();
        AdTrackManager.getInstance().setListener(new AdTrackManager.TrackListener() {
            @Override
            public void onSuccess(AdTracker tracker, AdSdkContext adSdkContext) {
            }

            @Override
            public void onError(AdTracker tracker, HttpException exception) {
            }
        });
        AdTrackManager.getInstance().startRetry();
        // Posted asynchronously and its exceptions are dropped, so a module failure never reaches
        // init's onFail.
        IoThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MilaVexSdk.initModulesOf(MilaVexSdk.this);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static MilaVexSdk getInstance() {
        if (instance == null) {
            synchronized (MilaVexSdk.class) {
                if (instance == null) {
                    instance = new MilaVexSdk();
                }
            }
        }
        return instance;
    }

    public static String getVersionName() {
        return "4.2.5.4";
    }

    /**
     * Unregisters through the static instance's context, not necessarily this object's.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();

        try {
            if (instance != null && instance.context != null) {
                DeviceInfo2.unregisterNetworkCallback(instance.context);
                Logger2.info("MilaVexSdk cleanup completed");
            }
        } catch (Throwable e) {
            Logger2.error("MilaVexSdk cleanup error: ", e);
        }
    }

    /**
     * Returns an empty string until init has stored a config.
     */
    public String getAppId() {
        return (null != this.sdkConfig) ? this.sdkConfig.appId : "";
    }

    /**
     * Returns null before init has stored a context.
     */
    public Context getContext() {
        return (null != this.context) ? this.context.getApplicationContext() : null;
    }

    public Map<String, Object> getCustomData() {
        return (null != this.sdkConfig) ? this.sdkConfig.customData : null;
    }

    public HashMap<String, Object> getPrivacyMap() {
        return privacyMap;
    }

    public MilaVexSdkConfig getSdkConfig() {
        return this.sdkConfig;
    }

    /**
     * oaid is always put, even when empty or null; aid and imei are added only when non-empty. For
     * example, an empty imei yields a map with just oaid and aid.
     */
    public HashMap<String, Object> getSdkInfo() {
        HashMap<String, Object> sdkInfo = new HashMap<>();
        sdkInfo.put("oaid", AppEnvironment.getInstance().getOaid());
        if (!TextUtils.isEmpty(AppEnvironment.getInstance().getAid())) {
            sdkInfo.put("aid", AppEnvironment.getInstance().getAid());
        }
        if (!TextUtils.isEmpty(AppEnvironment.getInstance().getImei())) {
            sdkInfo.put("imei", AppEnvironment.getInstance().getImei());
        }
        return sdkInfo;
    }

    public String getWXAppId() {
        return this.wxAppId;
    }

    /**
     * sdkConfig is assigned before anything that can throw, so a null context still triggers the
     * callback's onFail through the catch block.
     */
    public synchronized void init(Context context, MilaVexSdkConfig config) {
        Log.d("MilaVexSDK", "---sdk init hasInit: " + buildTime + " ver: " + getVersionName() + " " + sHasInit + " " + config);

        long beginTime = System.currentTimeMillis();
        try {
            sdkConfig = config;
            this.context = context.getApplicationContext();
            if (sHasInit.get()) {
                notifyInitCallback();
                return;
            }
            MilaVexSdkConfig sdkConfig = this.sdkConfig;
            if (this.context == null || sdkConfig == null) {
                throw new RuntimeException("init context or config is null");
            }
            Logger2.info("==== enter MilaVexSdk init method ====== " + sdkConfig.appId + " " + sdkConfig.initCallback);

            // An empty appId is reported as an init failure when a callback is set.
            if (TextUtils.isEmpty(this.sdkConfig.appId)) {
                InitCallback initCallback = this.sdkConfig.initCallback;
                if (initCallback != null) {
                    initCallback.onFail(AdError.ERROR_AD_INIT_FAIL.getErrorCode(), "appId为空");
                    return;
                }
            }
            // Also reached with an empty appId when no callback is set; "".split("_") has length
            // 1, so nothing is rewritten.
            String appId = this.sdkConfig.appId;
            // config is the same object as this.sdkConfig, so the stored config changes. "abc_ch1"
            // gives appId "abc" and channelId "ch1"; "a_b_c" gives "a" and "b" and drops "c";
            // "abc_" splits to length 1 and stays unchanged.
            if (appId.split("_").length > 1) {
                config.appId = appId.split("_")[0];
                config.channelId = appId.split("_")[1];
            }
            if (!TextUtils.isEmpty(this.sdkConfig.userId)) {
                AppEnvironment.setUserId(this.sdkConfig.userId);
            }
            ThreadPoolHelper.startScheduleThread();
            SdkCacheFolders.initCacheFolders(this.context, "milavex");
            initLibraries(this.context);
            NetworkUtil.init();
            AppEnvironment.getInstance().init(this.context);
            // The cast needs the application context to be an Application; a ClassCastException
            // goes to the catch block.
            AppLifecycleObserver.register((Application) this.context);
            startServices();
            sHasInit.set(true);
            trackInitEvent(System.currentTimeMillis() - beginTime);
            notifyInitCallback();
        }
        catch(Throwable e) {
            final MilaVexSdkConfig sdkConfig = this.sdkConfig;
            if (null != sdkConfig && null != sdkConfig.initCallback) {
                Logger2.info("invoke init callback failed");
                this.sdkConfig.initCallback.onFail(AdError.ERROR_AD_INIT_FAIL.getErrorCode(), e.getMessage());
            }
            Logger2.error("init exception", e);
            ErrorReporter.report(e);
        }
    }

    public boolean isInit() {
        return sHasInit.get();
    }

    public boolean isPersonalizedAdvertisingOn() {
        return this.personalizedAdvertisingOn;
    }

    /**
     * Pushes to FeatureToggle only after init and only on an actual change; before init,
     * startServices applies the stored value.
     */
    public void setPersonalizedAdvertisingOn(boolean newValue) {
        boolean isUpdate = this.personalizedAdvertisingOn != newValue;
        this.personalizedAdvertisingOn = newValue;
        if (sHasInit.get() && isUpdate) {
            FeatureToggle.getInstance().setEnabled(newValue);
        }
    }

    public void setPrivacyMap(HashMap<String, Object> privacyMap) {
        this.privacyMap = privacyMap;
    }

    public void setWXAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * Builds one init point with options and a JSON ext string, reports it, then stores it
     * locally. Failures while building it are logged and reported but do not stop the point from
     * being sent.
     */
    private void trackInitEvent(long loadTs) {
        PointAd pointAd = new PointAd();
        pointAd.setAc_type("100");
        pointAd.setCategory("init");
        pointAd.setLoadTs(loadTs);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            // customData is serialized into c_data only when it is non-empty; a serialization
            // error leaves c_data out.
            if (getCustomData() != null && !getCustomData().isEmpty()) {
                String customData = JsonUtil.toJson(getCustomData());
                if (!TextUtils.isEmpty(customData)) {
                    hashMap.put("c_data", customData);
                    pointAd.setOptions(hashMap);
                }
            }
        } catch (Throwable e) {
            Logger2.error("trackInitEvent", e);
            ErrorReporter.report(e);
        }

        // "0" means personalized ads are on and "1" means off.
        hashMap.put("is_p", isPersonalizedAdvertisingOn() ? "0" : "1");

        hashMap.put("is_new", SdkConfigManager.getInstance().getTrackingState() + "");

        hashMap.put("wxAppId", getWXAppId());

        pointAd.setOptions(hashMap);
        try {
            JSONObject jsonObject = new JSONObject();
            // The https key is written as 1 only when isHttpsEnabled returns false; otherwise it
            // is absent.
            if (!NetworkUtil.isHttpsEnabled()) {
                jsonObject.put("https", 1);
            }
            jsonObject.put("showDialog", SdkConfigManager.getInstance().isShowDialog() + "");
            jsonObject.put("addapp_pos", SdkConfigManager.getInstance().getAddAppPosition() + "");
            jsonObject.put("wxAppId", getWXAppId());
            jsonObject.put("is_new", SdkConfigManager.getInstance().getTrackingState() + "");
            pointAd.setExt_string(jsonObject.toString());
        } catch (Exception e2) {
            Logger2.error("trackInitEvent", e2);
            ErrorReporter.report(e2);
        }
        ErrorReporter.reportPoint(pointAd);
        pointAd.insertPointDB();
    }

    /**
     * Hosts are registered before the request queue is initialized and set up.
     */
    private static void initLibraries(Context context) {
        RequestQueueHolder.addHost(SdkConfigManager.getAppConfigUrl());
        RequestQueueHolder.addHost(SdkConfigManager.getInstance().getLogUrl());
        RequestQueueHolder.addHost(SdkConfigManager.getInstance().getAdsUrl());
        RequestQueueHolder.init(context);
        RequestQueueHolder.setup(context);
    }

    /**
     * Static bridge that lets the IO runnable call the private initSdkModules.
     */
    public static void initModulesOf(MilaVexSdk milaVexSdk) {
        milaVexSdk.initSdkModules();
    }
}
