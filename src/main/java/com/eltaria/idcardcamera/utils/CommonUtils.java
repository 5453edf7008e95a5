/*
 * Throttles clicks with one static timestamp shared by all callers: a call inside the window
 * returns true without resetting it, otherwise it stores now.
 */
package com.eltaria.idcardcamera.utils;

public class CommonUtils {

    private static long lastClickTime;

    /**
     * 是否在快速点击
     */
    public static boolean isFastClick() {
        return isFastClick(1000L);
    }

    /**
     * 是否在快速点击
     */
    public static boolean isFastClick(long duration) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < duration) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
