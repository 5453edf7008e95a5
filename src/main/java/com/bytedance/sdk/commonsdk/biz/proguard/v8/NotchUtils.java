/*
 * Detects whether the screen has a notch and how tall the top inset is, using vendor-specific
 * probes. checkNotch runs once. It seeds notchHeight with the status bar height, picks a probe by
 * Build.BRAND, and overwrites notchHeight only on the branches that use isHuaweiNotch or
 * isMiuiNotch. It then sets isInitialized, so later calls return the cached hasNotch.
 * getStatusBarHeightAdapted reads that cache after checkNotch and falls back to the live status
 * bar height before it. Vendor APIs are reached by reflection, and a failure yields false or zero.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.v8;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.lang.reflect.Method;

public class NotchUtils {
    /**
     * Static cache shared by checkNotch and getStatusBarHeightAdapted; notchHeight is in pixels.
     */
    public static boolean isInitialized = false;
    public static boolean hasNotch;
    public static float notchHeight;

    /**
     * Adds 0.5 as a rounding offset but keeps the fraction; getHuaweiNotchHeight truncates it, so
     * 28dp at density 3 gives 84.5 and then 84.
     */
    public static float dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    /**
     * Returns pixels, or dp when dpState is true; once checkNotch has run this is the cached
     * notchHeight, otherwise the current status bar height.
     */
    public static float getStatusBarHeightAdapted(final Context context, boolean dpState) {
        if (context == null) return 0;
        if (isInitialized) {
            return dpState ? pxToDp(context, notchHeight) : notchHeight;
        } else {
            return dpState ? pxToDp(context, getStatusBarHeight(context)) : getStatusBarHeight(context);
        }
    }

    public static boolean isMiui;
    /**
     * Memoizes isMiui(), so the class probe runs only on the first call.
     */
    public static boolean miuiChecked;

    /**
     * 检查系统是否是miui系统
     *
     * @return 是否是miui系统
     */
    public static boolean isMiui() {
        if (!miuiChecked) {
            try {
                final Class<?> miuiClass = Class.forName("miui.os.Build");
                // Class.forName throws when the class is absent, so reaching this line means the
                // vendor build class exists.
                if (miuiClass != null) isMiui = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            miuiChecked = true;
        }
        return isMiui;
    }

    public static boolean checkNotch(Context context) {
        // A null context does not initialize anything; it returns the cached hasNotch, which is
        // false until a probe has run.
        if (context ==null || isInitialized) return hasNotch;
        String brand = Build.BRAND;
        // Default height for every branch; the hasOppoFeature and isVivoNotch branches keep it
        // even when they report a notch.
        notchHeight = getStatusBarHeight(context);
        if (brand.equalsIgnoreCase("Honor") ||
                brand.equalsIgnoreCase("huawei")) {
            hasNotch = isHuaweiNotch(context);
            if (hasNotch) notchHeight = getHuaweiNotchHeight(context);

        } else if (brand.equalsIgnoreCase("Xiaomi")) {
            hasNotch = isMiuiNotch();
            if (hasNotch) notchHeight = getMiuiNotchHeight(context);

        } else if (brand.equalsIgnoreCase("OPPO")) {
            final int screenOrientation = context.getResources().getConfiguration().orientation;
            final boolean isPortrait = screenOrientation == Configuration.ORIENTATION_PORTRAIT;
            hasNotch = hasOppoFeature(context, isPortrait);

        } else if (brand.equalsIgnoreCase("vivo")) {
            hasNotch = isVivoNotch(context);

        }
        // Set even for unmatched brands so the probe never reruns; for those, hasNotch keeps its
        // default false.
        isInitialized = true;
        return hasNotch;
    }

    public static float pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static boolean isFtFeatureSupported() {
        boolean mHasFeature = false;
        try {
            final Class<?> ftFeature = Class.forName("android.util.FtFeature");
            final Method method = ftFeature.getDeclaredMethod("isFeatureSupport", Integer.TYPE);
            // Calls the static feature method with a fixed flag argument; a missing class or
            // method leaves the result false.
            mHasFeature = (boolean) method.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHasFeature;
    }

    /**
     * Returns whether vivo device has a feature.
     */
    public static boolean isVivoNotch(Context context) {
        // True if either the FtFeature probe or the package manager feature check reports support.
        return isFtFeatureSupported() || isOppoNotch(context);
    }

    /**
     * The result is the package manager's answer for the feature string, or false if the query
     * throws.
     */
    public static boolean hasOppoFeature(Context context, boolean mHasFeature) {
        try {
            final PackageManager pm = context.getPackageManager();
            mHasFeature = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Throwable throwable) {
                // ignore
            }
            return false;
        }
        return mHasFeature;
    }

    /**
     * 检查小米设备是否有刘海
     *
     * @return 是否有刘海
     */
    public static boolean isMiuiNotch() {
        if (isMiui()) {
            try {
                final Class<?> SysPro = Class.forName("android.os.SystemProperties");
                final Method getInt = SysPro.getMethod("get", String.class);
                // Reads the system property by reflection; only the exact string "1" counts as a
                // notch, so a missing or different value gives false.
                final String notch = (String) getInt.invoke(SysPro, "ro.miui.notch");
                return "1".equals(notch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns whether oppo device has a feature.
     */
    public static boolean isOppoNotch(Context context) {
        return hasOppoFeature(context, true);
    }

    /**
     * 检查华为手机是否有刘海
     *
     * @param context context
     * @return 是否有刘海
     */
    public static boolean isHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            final ClassLoader classLoader = context.getClassLoader();
            final Class<?> hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            final Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Invokes the static vendor method; a missing class or method is logged and leaves
            // false.
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            ReaderLog.errorDefaultTag("isHWConcaveScreen error = %s", e);
        }
        return ret;
    }

    /**
     * 检查华为手机刘海高度
     *
     * @param context context
     * @return 高度
     */
    public static int getHuaweiNotchHeight(Context context) {
        // Index 1 of the vendor size array is taken as the height; zero or negative, including the
        // [0, 0] failure result, falls back to 28dp.
        final int height = getHuaweiNotchSize(context)[1];
        return height > 0 ? height : (int) dpToPx(context, 28);
    }

    /**
     * 检查小米刘海高度
     *
     * @param context context
     * @return 高度
     */
    public static int getMiuiNotchHeight(Context context) {
        if (isMiuiNotch()) {
            // Rechecks the property, then uses the status bar dimension as the notch height; 0
            // when there is no notch or the resource is missing.
            final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static final int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        int result = 0;
        // Looks up the platform status_bar_height dimen; an id of 0 means it is absent, giving 0.
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 检查华为手机的刘海尺寸
     *
     * @param context context
     * @return 尺寸
     */
    public static int[] getHuaweiNotchSize(Context context) {
        // On success returns the vendor's array as is; on a null context or any reflection error
        // returns a fresh [0, 0].
        if (context ==null) return new int[]{0, 0};
        final int[] ret = new int[]{0, 0};
        try {
            final ClassLoader cl = context.getClassLoader();
            final Class<?> hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            final Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            final int[] intTemp = (int[]) get.invoke(hwNotchSizeUtil);
            return intTemp;
        } catch (Exception e) {
            ReaderLog.errorDefaultTag("getNotchSize error = %s", e);
        }
        return ret;
    }
}
