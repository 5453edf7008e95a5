package com.eltaria.ktv.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class CheckDoubleClick {

    /**
     * 默认两次点击的最小间隔，毫秒
     */
    private static final long DEFAULT_INTERVAL = 500L;

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_INTERVAL);
    }

    /**
     * 距上一次被放行的点击不到 interval 毫秒时返回 true（本次点击应忽略）
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
