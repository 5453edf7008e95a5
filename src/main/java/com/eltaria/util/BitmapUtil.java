/*
 * Converts images between Base64 text, files and Bitmap objects, writes Bitmaps to disk, passes
 * images to the Luban library for compression and draws a View into a Bitmap. The methods are
 * static and share no state. The encoding paths re-compress the pixels as JPEG at quality 100, so
 * their Base64 output is a new JPEG rather than the original file bytes. base64ToFile writes the
 * decoded bytes unchanged. Failures show up as a false or null return or a logged stack trace.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BitmapUtil {

    /**
     * 将文件base64字符写入文件中
     */
    public static boolean base64ToFile(String base64Str, File file) {
        // A null or empty string returns false before any file is opened, so an existing target
        // file is left untouched.
        if (TextUtils.isEmpty(base64Str)) {
            return false;
        }
        byte[] bytes = base64Str.getBytes();
        FileOutputStream outputStream = null;
        try {
            // Decoding runs before the FileOutputStream is created, because creating it truncates
            // any existing file.
            byte[] decode = Base64.decode(bytes, Base64.DEFAULT);
            outputStream = new FileOutputStream(file);
            outputStream.write(decode);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.close(outputStream);
        }
        return false;
    }

    /**
     * 将图片转化成base64字符串
     *
     * @param file 图片文件
     * @return 图片的base64字符串
     */
    public static String fileToBase64(File file) {
        if (file == null) {
            return null;
        }
        try {
            // decodeFile returns null for a missing or non-image file; the call on the null bitmap
            // then throws, and the catch turns that into a null result.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imgBytes = baos.toByteArray();

            // Base64.DEFAULT inserts line breaks into long output.
            String base64Str = Base64.encodeToString(imgBytes, Base64.DEFAULT);
            return base64Str;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * base64字符转成bitmap
     */
    public static Bitmap base64ToBitmap(String base64String) {
        if (TextUtils.isEmpty(base64String)) {
            return null;
        }
        try {
            // The input must have a prefix ending in a comma, as in
            // "data:image/png;base64,<payload>". Only the text between the first and second comma
            // is decoded. A string with no comma throws here and the method returns null.
            byte[] bytes = Base64.decode(base64String.split(",")[1], Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * bitmap转成base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imgBytes = baos.toByteArray();
            String base64Str = Base64.encodeToString(imgBytes, Base64.DEFAULT);
            return base64Str;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and replaces any existing file. Errors are only
     * logged and nothing is returned.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as saveBitmap but encodes PNG, which keeps transparency and ignores the quality
     * argument.
     */
    public static void saveBitmapPng(Bitmap bitmap, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void compressImage(Context context, String sourcePath, OnCompressListener onResultCallback) {
        // ignoreBy(500) sets Luban's threshold in kilobytes; images at or below it are not
        // compressed. Output goes to the "compress" external directory, and results reach the
        // caller only through the listener.
        Luban.with(context)
                .load(sourcePath)
                .ignoreBy(500)
                .setTargetDir(FileUtil.getExternalFileDir(context, "compress").getAbsolutePath())//设置压缩后的文件路径
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // A false return makes Luban skip compression for that path. Empty paths
                        // are skipped, and so are GIFs, matched case-insensitively so that ".GIF"
                        // counts.
                        if (TextUtils.isEmpty(path)) {
                            return false;
                        }
                        if (path.toLowerCase().endsWith(".gif")) {
                            return false;
                        }
                        return true;
                    }
                })
                .setCompressListener(onResultCallback).launch();
    }

    /**
     * Draws a view (the gift wall share card) into a bitmap of its size; a view not yet laid out
     * is measured at its natural size first.
     */
    public static Bitmap captureViewForGiftWall(View view) {
        // A view that is not yet laid out reports zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max(1, ...) keeps createBitmap away from a zero dimension, which it rejects, so an
        // empty view yields a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
