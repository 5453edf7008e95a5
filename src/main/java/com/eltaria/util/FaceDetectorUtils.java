package com.eltaria.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;

/**
 * Face checks on local photos with the platform face detector.
 */
public class FaceDetectorUtils {
    private static final int MAX_SIDE = 1024;

    /** Whether the photo at path shows at least one face. */
    public static boolean hasSdCardPhotoFace(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The detector needs RGB_565 and an even width.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        if (bitmap.getWidth() % 2 != 0) {
            Bitmap even = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight());
            if (even != bitmap) {
                bitmap.recycle();
            }
            bitmap = even.copy(Bitmap.Config.RGB_565, false);
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), faces.length).findFaces(bitmap, faces);
        bitmap.recycle();
        return found > 0;
    }
}
