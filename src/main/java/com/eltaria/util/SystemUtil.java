package com.eltaria.util;

import android.content.Context;
import android.os.Build;

import com.eltaria.base.common.APPConfigs;

/**
 * Device facts and resource lookup by name.
 */
public class SystemUtil {

    /** Phone brand, e.g. "HUAWEI", "OPPO". */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /** API level of the system. */
    public static int getSystemSdkApi() {
        return Build.VERSION.SDK_INT;
    }

    /** Id of the mipmap (or else drawable) resource with this name; 0 when there is none. */
    public static int getResourceId(String name) {
        Context context = APPConfigs.getInstance().getAppContext();
        if (context == null || name == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return id;
    }
}
