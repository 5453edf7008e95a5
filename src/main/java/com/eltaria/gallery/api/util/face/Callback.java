/*
 * One-method listener that receives the boxed bitmap from face detection, or null.
 */
package com.eltaria.gallery.api.util.face;

import android.graphics.Bitmap;

public interface Callback {
    void result(Bitmap bitmap);
}
