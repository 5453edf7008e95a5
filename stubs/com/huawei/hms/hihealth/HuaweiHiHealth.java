// Stand-in for Huawei HMS Health Kit (com.huawei.hms:health, not served): entry point handing out the controllers.
package com.huawei.hms.hihealth;

import android.content.Context;

public final class HuaweiHiHealth {
    private HuaweiHiHealth() {
    }

    public static ConsentsController getConsentsController(Context context) {
        return new ConsentsController();
    }

    public static SettingController getSettingController(Context context) {
        return new SettingController();
    }

    public static DataController getDataController(Context context) {
        return new DataController();
    }

    /** The Health Kit service is not present in this build: every request fails with this. */
    static Exception unavailable() {
        return new IllegalStateException("Huawei Health Kit is not available");
    }
}
