/*
 * Builds small Bitmaps from local media files. Images are first decoded with a down-sampling
 * factor derived from their bounds and, for .jpg/.jpeg paths, turned upright from the EXIF
 * orientation. Videos go through the platform ThumbnailUtils at MINI_KIND. The one-argument forms
 * use a 360 by 360 target, and getThumbnailForVideoAsync runs the video path on the RxJava io
 * scheduler and delivers the result on the main thread.
 */
package com.eltaria.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ThumbnailUtil {

    private static final int THUMBNAIL_SIZE = 360;

    /**
     * 读取图片属性：旋转的角度
     */
    private static int computeDegree(String imgpath) {
        // Only the three pure rotations map to degrees. Every other orientation value, including
        // the mirrored ones, and any failure reading the file leave 0, which callers treat as no
        // rotation.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgpath);
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (Exception e) {
            // 读取失败时按不旋转处理
        }
        return degree;
    }

    /**
     * 图片不超过指定宽高时不缩放，否则取宽、高两个方向缩放比例中较小的一个
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int width, int height) {
        // Example: a 4000x3000 image with a 360x360 target gives round(11.1)=11 and round(8.3)=8,
        // so 8 is returned and decoding yields about 500x375. Taking the smaller ratio keeps the
        // side with less excess at or above the target instead of shrinking it below.
        int w = options.outWidth;
        if (w <= width && options.outHeight <= height) {
            return 1;
        }
        return Math.min(Math.round((float) w / width), Math.round((float) options.outHeight / height));
    }

    public static Bitmap getThumbnailForVideo(String videoPath) {
        return ThumbnailUtil.getThumbnailForVideo(videoPath, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * Takes the video's thumbnail off the main thread and hands it, null when there is none, to
     * onMainThread on the main thread.
     */
    public static void getThumbnailForVideoAsync(String videoPath, Consumer<Bitmap> onMainThread) {
        // RxJava 2 fromCallable may not emit null, so the possibly null Bitmap is wrapped in a
        // one-element array and unwrapped in the consumer. On error only a debug log is written
        // and onMainThread is not called. The subscription is not returned, so the caller cannot
        // cancel the work.
        Observable.fromCallable(() -> new Bitmap[]{getThumbnailForVideo(videoPath)})
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmaps -> onMainThread.accept(bitmaps[0]), throwable -> Log.d("ThumbnailUtil", "thumbnail error: " + throwable));
    }

    public static Bitmap getThumbnialForImage(String imagePath) {
        return getThumbnialForImage(imagePath, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * 根据视频路径获取缩略图（MINI_KIND），width 与 height 目前未使用
     * @param videoPath     视频绝对路径
     * @param width  缩略图宽度
     * @param height 缩略图高度
     * @return              缩略图的Bitmap对象
     */
    @Nullable
    @WorkerThread
    public static Bitmap getThumbnailForVideo(final String videoPath, final int width, final int height) {
        // A null or empty path returns null before the platform call is made.
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }

        Bitmap bitmap = null;

        // createVideoThumbnail decodes a frame from the file and returns null when it cannot.
        // MINI_KIND selects the platform's fixed small size.
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        return bitmap;
    }

    /***
     * 根据指定的图像路径和大小来获取缩略图
     * 第一次读取只获取宽度和高度，第二次按计算出的采样率解码；解码出错时采样率加倍重试。
     * jpg/jpeg 图片会按 EXIF 方向旋转。
     * @param imagePath 图像的路径
     * @param width 指定输出图像的宽度
     * @param height 指定输出图像的高度
     * @return 生成的缩略图，失败时为 null
     */
    @Nullable
    public static Bitmap getThumbnialForImage(final String imagePath, final int width, final int height) {
        File file = new File(imagePath);
        if (file.exists()) {
            Bitmap bitmap = null;
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));

                BitmapFactory.Options options = new BitmapFactory.Options();

                // This bounds-only pass fills outWidth and outHeight without allocating pixels,
                // but it consumes the stream, which is why the stream is closed and a new one is
                // opened for the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bis, null, options);
                bis.close();

                options.inJustDecodeBounds = false;
                options.inSampleSize = computeSampleSize(options, width, height);

                boolean isSampleSize = false;

                // Each attempt reopens the file because a failed decode leaves the stream partly
                // read. A failure or OutOfMemoryError doubles inSampleSize, e.g. 8 then 16 then
                // 32, quartering the pixel count each time, until a decode returns.
                while (!isSampleSize) {
                    bis = new BufferedInputStream(new FileInputStream(file));

                    try {
                        bitmap = BitmapFactory.decodeStream(bis, null, options);

                        isSampleSize = true;
                    } catch (Exception | OutOfMemoryError e) {
                        options.inSampleSize *= 2;
                    }

                    bis.close();
                }

                // Lowercasing the whole path makes the extension check case-insensitive, so ".JPG"
                // counts too. Other formats are returned without EXIF rotation.
                String suffix = imagePath.toLowerCase();

                if (suffix.endsWith(".jpg") || suffix.endsWith(".jpeg")) {
                    int degree = computeDegree(imagePath);

                    if (degree > 0) {
                        Matrix m = new Matrix();
                        m.setRotate(degree);
                        // filter=true smooths the rotated pixels. For 90 and 270 the result swaps
                        // width and height, and the unrotated bitmap is no longer referenced here.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    }
                }
                return bitmap;
            } catch (Exception e) {
                // Any exception, such as an unreadable file, makes the method return null.
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 将图片旋转到正常的状态
     */
    public static Bitmap getRotateBitmap(String imgpath, Bitmap bitmap) {

        // Unlike getThumbnialForImage, this reads EXIF for any path whatever its extension. With 0
        // degrees the same bitmap object comes back; otherwise a new rotated one is returned.
        int rotateDegree = computeDegree(imgpath);
        if (rotateDegree > 0) {
            Matrix m = new Matrix();
            m.setRotate(rotateDegree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }
}
