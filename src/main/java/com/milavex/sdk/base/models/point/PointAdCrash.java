/*
 * Builds crash and exception reports for the ad SDK through two static factories that stamp the
 * ac_type code, category, current time and message. Like PointAd, it takes its app id and device
 * context from SDK singletons. It is suppressed when the feature toggle is off or its ac_type is
 * blacklisted.
 */
package com.milavex.sdk.base.models.point;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.FeatureToggle;
import com.milavex.sdk.SdkConfigManager;
import com.milavex.sdk.share.common.mta.PointEntityCrash;
import com.milavex.sdk.DeviceContext;
import com.milavex.sdk.AdInfoManager;

import java.util.List;

public class PointAdCrash extends PointEntityCrash {
    /**
     * Pairs ac_type "120" from PointType with category "crash"; crash_time is the wall-clock
     * milliseconds at the moment this factory runs.
     */
    public static PointAdCrash adCrash(String errorMsg) {
        PointAdCrash ts = new PointAdCrash();
        ts.setAc_type(PointType.MilaVex_CRASH);
        ts.setCategory(PointEvent.CRASH);
        ts.setCrash_time(System.currentTimeMillis());
        ts.setCrash_message(errorMsg);

        return ts;
    }

    /**
     * Same as adCrash, but with ac_type "103" and category "exception".
     */
    public static PointAdCrash adException(String errorMsg) {
        PointAdCrash ts = new PointAdCrash();
        ts.setAc_type(PointType.MilaVex_Exception);
        ts.setCategory(PointEvent.EXCEPTION);
        ts.setCrash_time(System.currentTimeMillis());
        ts.setCrash_message(errorMsg);

        return ts;
    }

    @Override
    public String appId() {
        // Unlike PointAd, there is no per-record app id here; it always comes from the SDK
        // singleton.
        return MilaVexSdk.getInstance().getAppId();
    }

    @Override
    public DeviceContext getDeviceContext() {
        return AdInfoManager.getInstance().getProvider();
    }

    @Override
    public boolean isAcTypeBlock() {
        // With the toggle off, every report is blocked; otherwise a report is blocked only if its
        // ac_type text equals a blacklisted number, so blacklisting 120 stops adCrash reports.
        if (!FeatureToggle.isAvailable()) {
            return true;
        }
        List<Integer> integers = SdkConfigManager.getInstance().getDcLogBlacklist();
        for (Integer integer : integers) {
            if (getAc_type().equals(String.valueOf(integer))) {
                return true;
            }
        }
        return false;
    }

}
