/*
 * Holds one AppSkinBean in a static field shared across the process; the getter returns null until
 * the setter runs.
 */
package com.eltaria.util;

import com.eltaria.bean.AppSkinBean;

public class AppSkinUtils {

    private static AppSkinBean appSkinBean;

    public static AppSkinBean getAppSkinBean() {
        return appSkinBean;
    }

    public static void setAppSkinBean(AppSkinBean appSkinBean) {
        AppSkinUtils.appSkinBean = appSkinBean;
    }
}
