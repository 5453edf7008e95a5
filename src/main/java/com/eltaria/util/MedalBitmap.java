package com.eltaria.util;

import android.graphics.Bitmap;

/**
 * Holds the medal picture made by the medal share dialog for the publish page to show.
 */
public class MedalBitmap {
    private static final MedalBitmap INSTANCE = new MedalBitmap();
    private Bitmap bitmap;

    private MedalBitmap() {
    }

    public static MedalBitmap getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
