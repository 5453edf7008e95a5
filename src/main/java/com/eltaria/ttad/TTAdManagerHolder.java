/*
 * Sets up ATSDK and TTAdSdk once per process, then starts TTAdSdk. init goes through doInit, which
 * sets sInit and immediately calls start. start does nothing before init or after a start has been
 * recorded, and a failed start clears sStart so a later call can try again. get returns the
 * TTAdSdk ad manager.
 */
package com.eltaria.ttad;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";

    /**
     * Process-wide static flags: sInit guards the SDK init calls and sStart guards TTAdSdk.start.
     */
    private static boolean sInit;
    private static boolean sStart;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    private static TTAdConfig buildConfig(Context context) {
        // Mediation is turned on and multi-process support is enabled, with debug output off.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .appName("SampleApp_android")
                .useMediation(true)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType()
                .supportMultiProcess(true)
                .build();
        return config;
    }

    private static void doInit(Context context) {
        if (!sInit) {
            ATSDK.init(context, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
            ATSDK.start();
            ATSDK.setNetworkLogDebug(true);
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;

            // start must come after sInit is set, because start returns early while sInit is
            // false.
            start(context);
        }
    }

    public static void init(Context context) {
        doInit(context);
    }

    public static void start(Context context) {
        if (!sInit) {
            Log.i(TAG, "还没初始化SDK，请先进行初始化");
            return;
        }
        if (sStart) return;
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "success: " + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String msg) {
                sStart = false;
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
            }
        });
        // Marked as started as soon as the call is made, before any callback arrives. Only fail
        // resets the flag, so after a success further start calls return early.
        sStart = true;
    }
}
