package com.eltaria.idcardcamera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    public static Bitmap getBitmapFromByte(byte[] tempData, int width, int height){
        // Input must be NV21 bytes of exactly width x height; the whole frame is encoded at
        // quality 100.
        YuvImage image = new YuvImage(tempData, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream(tempData.length);
        boolean compareSuccess = image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
        // Returns null when JPEG encoding fails, so callers must check the result.
        if (compareSuccess) {
            byte[] jdata = stream.toByteArray();
            Bitmap tmpBitmap = BitmapFactory.decodeByteArray(jdata, 0, jdata.length);
            return tmpBitmap;
        }
        return null;
    }

    private static boolean isEmptyBitmap(final Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    ////////////////////////////////////////////////////////////////////////////
    ///////////////////// about save/////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Save the bitmap.
     *
     * @param src         The source of bitmap.
     * @param filePath    The path of file.
     * @param format      The format of the image.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean save(final Bitmap src,
                               final String filePath,
                               final Bitmap.CompressFormat format) {
        return save(src, FileUtils.getFileByPath(filePath), format, false);
    }

    /**
     * Save the bitmap.
     *
     * @param src         The source of bitmap.
     * @param file        The file.
     * @param format      The format of the image.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean save(final Bitmap src,
                               final File file,
                               final Bitmap.CompressFormat format) {
        return save(src, file, format, false);
    }

    /**
     * Save the bitmap.
     *
     * @param src         The source of bitmap.
     * @param filePath    The path of file.
     * @param format      The format of the image.
     * @param recycle     True to recycle the source of bitmap, false otherwise.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean save(final Bitmap src,
                               final String filePath,
                               final Bitmap.CompressFormat format,
                               final boolean recycle) {
        return save(src, FileUtils.getFileByPath(filePath), format, recycle);
    }

    /**
     * Save the bitmap.
     *
     * @param src         The source of bitmap.
     * @param file        The file.
     * @param format      The format of the image.
     * @param recycle     True to recycle the source of bitmap, false otherwise.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean save(final Bitmap src,
                               final File file,
                               final Bitmap.CompressFormat format,
                               final boolean recycle) {
        // Null or zero-sized bitmaps, or a file that cannot be created, return false without
        // writing anything.
        if (isEmptyBitmap(src) || !FileUtils.createOrExistsFile(file)) return false;
        System.out.println(src.getWidth() + ", " + src.getHeight());
        OutputStream os = null;
        boolean ret = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // The quality of 100 is fixed here; lossless formats such as PNG ignore it.
            ret = src.compress(format, 100, os);
            // The bitmap is recycled only after compress has finished and only on success; on
            // IOException it stays alive.
            if (recycle && !src.isRecycled()) src.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing runs in finally, so the stream is released even if compress throws.
            FileUtils.closeIO(os);
        }
        return ret;
    }
}
