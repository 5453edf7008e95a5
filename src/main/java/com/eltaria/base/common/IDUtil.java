package com.eltaria.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Device ids sent with requests.
 */
public class IDUtil {

    private IDUtil() {
    }

    /**
     * The Android ID, or null when it cannot be read.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
