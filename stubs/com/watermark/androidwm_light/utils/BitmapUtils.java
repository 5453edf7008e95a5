// Stand-in for AndroidWM light (com.huangyz0918:androidwm-light, not served): utils.BitmapUtils.
package com.watermark.androidwm_light.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** Scales the watermark so its width is size times the background's width, keeping its ratio. */
    public static Bitmap resizeBitmap(Bitmap watermarkImg, float size, Bitmap backgroundImg) {
        int width = Math.max(1, Math.round(backgroundImg.getWidth() * size));
        int height = Math.max(1, Math.round(watermarkImg.getHeight() * (width / (float) watermarkImg.getWidth())));
        return Bitmap.createScaledBitmap(watermarkImg, width, height, true);
    }
}
