/*
 * Returns true for at most one call per process, and only while the stored TODAY_FIRST_LAUNCH_APP
 * flag, defaulting to true, is still set; that call writes false back, and the AtomicBoolean lets
 * just one of several concurrent callers win.
 */
package com.eltaria.util;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于检测APP是否首次启动
 */
public class AppLaunchChecker {
    private static final AtomicBoolean isFirstLaunchHandled = new AtomicBoolean(false);

    public static boolean isFirstLaunch() {
        boolean firstLaunch = SpManager.getUserInstance().getBoolean(SpContants.TODAY_FIRST_LAUNCH_APP, true);
        if (firstLaunch && !isFirstLaunchHandled.getAndSet(true)) {
            SpManager.getUserInstance().putBoolean(SpContants.TODAY_FIRST_LAUNCH_APP, false);
            return true;
        }
        return false;
    }
}
