/*
 * Reads the display's initial density through hidden WindowManager methods. Also resets the font
 * scale of Resources to 1.0 so text ignores the system font size setting.
 */
package com.eltaria.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class ResourceUtil {

    /**
     * Zero means the density is not yet known; a positive value stays cached for the life of the
     * process.
     */
    private static int DEFAULT_DENSITY_DPI = 0;

    public static int getDefaultDisplayDensity() {
        if (DEFAULT_DENSITY_DPI > 0) {
            return DEFAULT_DENSITY_DPI;
        }
        // This model gets a fixed 480 dpi instead of the reflective lookup.
        if ("LYA-AL00P".equals(Build.MODEL)) {
            DEFAULT_DENSITY_DPI = 480;
            return DEFAULT_DENSITY_DPI;
        }
        try {
            // Reflection calls WindowManagerGlobal.getWindowManagerService() and then
            // getInitialDisplayDensity for display 0, the default display.
            Class<?> wm = Class.forName("android.view.WindowManagerGlobal");
            Method getWMS = wm.getMethod("getWindowManagerService");
            getWMS.setAccessible(true);
            Object wms = getWMS.invoke(wm);
            Method getDensity = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            getDensity.setAccessible(true);
            Object info = getDensity.invoke(wms, 0);
            DEFAULT_DENSITY_DPI = (int) info;
            return DEFAULT_DENSITY_DPI;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure is not cached, so each later call retries the reflection, and callers must
        // handle -1.
        return -1;
    }


    /**
     * Sets fontScale to 1.0 on the Resources' configuration and applies it. The log runs after the
     * change, so it always prints a fontScale of 1.0.
     */
    public static void setDefaultDisplay(Resources res) {
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            Log.d("setDefaultDisplay", "setDefaultDisplay: " +
                    "        densityDpi:" + config.densityDpi + " ,fontScale: " + config.fontScale);
            // On this model the configuration object is still changed, but updateConfiguration is
            // skipped.
            if ("SM-G9880".equals(Build.MODEL)) {
                return;
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * Same as setDefaultDisplay, but works on a caller-supplied configuration, which is modified
     * in place.
     */
    public static void setToDefault(Resources res, Configuration config) {
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            if ("SM-G9880".equals(Build.MODEL)) {
                return;
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * Returns the same Resources instance it was given, after the same font-scale reset.
     */
    public static Resources wrapResources(Resources res) {
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            if ("SM-G9880".equals(Build.MODEL)) {
                return res;
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
