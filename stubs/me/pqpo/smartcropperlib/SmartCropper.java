// Stand-in for SmartCropper (pqpo, not served by any registry here): only the members this app calls.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Finds the document outline in a picture. The library does this with native OpenCV code; the
 * stand-in has no edge detection and answers the picture's own four corners (left-top,
 * right-top, right-bottom, left-bottom), which crops nothing away.
 */
public final class SmartCropper {
    private SmartCropper() {
    }

    public static Point[] scan(Bitmap srcBmp) {
        if (srcBmp == null) {
            throw new IllegalArgumentException("srcBmp cannot be null");
        }
        int right = srcBmp.getWidth() - 1;
        int bottom = srcBmp.getHeight() - 1;
        return new Point[]{new Point(0, 0), new Point(right, 0), new Point(right, bottom), new Point(0, bottom)};
    }
}
