// Stand-in for Huawei HMS Health Kit (com.huawei.hms:health, not served): authorisation settings.
package com.huawei.hms.hihealth;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;

public class SettingController {
    /** Without the Health app the app is never authorised. */
    public Task<Boolean> getHealthAppAuthorization() {
        return Task.forException(HuaweiHiHealth.unavailable());
    }

    /** There is no consent screen to open; callers catch this. */
    public Intent requestAuthorizationIntent(String[] scopes, boolean enableHealthAuth) {
        throw new IllegalStateException("Huawei Health Kit is not available");
    }

    /** No consent screen ran, so there is no result (callers treat null as "not started"). */
    public HealthKitAuthResult parseHealthKitAuthResultFromIntent(Intent data) {
        return null;
    }
}
