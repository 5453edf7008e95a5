package com.milavex.sdk;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversions, read once by {@link #init()} from the system display metrics.
 */
public final class ScreenUtils2 {
    private static float density = 1f;
    private static int screenWidth;
    private static int screenHeight;

    private ScreenUtils2() {
    }

    /** Reads the current display metrics; call again after a configuration change. */
    public static void init() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
