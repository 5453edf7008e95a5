/*
 * Binds the GDPR event base to the ad SDK: the app id and device context come from SDK singletons,
 * and the same toggle-and-blacklist blocking rule applies.
 */
package com.milavex.sdk.base.models.point;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.FeatureToggle;
import com.milavex.sdk.SdkConfigManager;
import com.milavex.sdk.share.common.mta.PointEntityGdpr;
import com.milavex.sdk.DeviceContext;
import com.milavex.sdk.AdInfoManager;

import java.util.List;

/**
 * gdpr
 */

public class PointAdPrivacy extends PointEntityGdpr {
    @Override
    public String appId() {
        return MilaVexSdk.getInstance().getAppId();
    }

    @Override
    public DeviceContext getDeviceContext() {
        return AdInfoManager.getInstance().getProvider();
    }

    @Override
    public boolean isAcTypeBlock() {
        // Blocked outright when the feature toggle is off; otherwise blocked only if the ac_type
        // text equals a blacklisted number.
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
