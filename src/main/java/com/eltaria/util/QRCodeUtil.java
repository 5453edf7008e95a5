/*
 * Renders text into a QR code bitmap with ZXing, can paste a circular logo at its centre, and
 * either returns the bitmap or writes it to a JPEG file. Both createQRImage overloads encode with
 * UTF-8 and no quiet-zone margin, copy the BitMatrix into an ARGB pixel array, and pass the result
 * to addLogo. addLogo shrinks the logo through getRoundedCornerBitmap to a third of the code's
 * width. toRoundBitmap is a separate helper that crops any bitmap to a square and masks it to a
 * circle.
 */
package com.eltaria.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码+logo
 */
public class QRCodeUtil {
    /**
     * Returns null when the QR bitmap is missing, has zero size, or drawing throws. Returns the QR
     * bitmap unchanged when the logo is missing or has zero size. Otherwise returns a new bitmap
     * holding both images.
     */
    private static Bitmap addLogo(Bitmap qrcodeImage, Bitmap logoImage) {
        if (qrcodeImage == null) {
            return null;
        }
        if (logoImage == null) {
            return qrcodeImage;
        }
        int qrcodeWidth = qrcodeImage.getWidth();
        int qrcodeHeight = qrcodeImage.getHeight();
        int logoWidth = logoImage.getWidth();
        int logoHeight = logoImage.getHeight();
        if (qrcodeWidth == 0 || qrcodeHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrcodeImage;
        }
        // This scale makes the logo one third of the QR width: for a 300 px code and a 200 px logo
        // it is 100 / 200 = 0.5.
        float fixedScale = (qrcodeWidth * 1.0f / 3) / logoWidth;

        Bitmap result = null;
        Bitmap target = Bitmap.createBitmap(qrcodeWidth, qrcodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(target);
            // 首先绘制原始图形
            canvas.drawBitmap(qrcodeImage, 0, 0, null);
            //然后绘制logo图形
            canvas.scale(fixedScale, fixedScale, qrcodeWidth / 2, qrcodeHeight / 2);
            // The logo becomes a logoHeight square with a circular mask and a white ring 10 px
            // wide.
            Bitmap imageRound = getRoundedCornerBitmap(logoImage, logoHeight, 10);
            // These coordinates are in unscaled space. Because the scale pivots on the centre,
            // drawing at (300 - 200) / 2 = 50 maps to 150 + (50 - 150) * 0.5 = 100, so the logo
            // spans 100..200 and stays centred.
            canvas.drawBitmap(imageRound, (qrcodeWidth - logoWidth) / 2, (qrcodeHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
            result = target;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return result;
    }

    /**
     * 创建二维码图片
     *
     * @param content   二维码内容
     * @param width     二维码图片输出图片的宽度
     * @param height    二维码图片输出图片的高度
     * @param logoImage 二维码图片中间的logo
     * @param path      二维码图片输出路径
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logoImage, String path) {
        // Null or empty content yields false before any encoding starts.
        if (null == content || "".equals(content) || content.length() < 1) {
            return false;
        }
        //生成二维码图片
        try {
            Map<EncodeHintType, Object> hsts = new HashMap<EncodeHintType, Object>();
            hsts.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码容错率
            hsts.put(EncodeHintType.ERROR_CORRECTION, null != logoImage ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.L);
            hsts.put(EncodeHintType.MARGIN, 0);//设置默认白色边框，值越小框越小，甚至无边框，从0开始
            // The hints ask for level H when a logo will cover the centre, because H recovers the
            // most unreadable modules, and L otherwise. Only the width x height region of the
            // matrix is read below.
            BitMatrix bitGrid = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hsts);

            // Pixels are stored row by row. BitMatrix.get takes (x, y), so column c and row r go
            // to r * width + c. Set modules become opaque black and all others opaque white.
            int[] pixels = new int[width * height];
            for (int r = 0; r < height; r++) {
                for (int c = 0; c < width; c++) {
                    if (bitGrid.get(c, r)) {
                        pixels[r * width + c] = 0xff000000;
                    } else {
                        pixels[r * width + c] = 0xffffffff;
                    }
                }
            }

            Bitmap qrcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //往二维码中间添加logo
            if (null != logoImage) {
                qrcodeBitmap = addLogo(qrcodeBitmap, logoImage);
            }

            // The file is written as JPEG at quality 100. The stream is closed after writing, and false
            // is returned if addLogo returned null.
            if (qrcodeBitmap == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                return qrcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

        } catch (WriterException | IOException e) {
            // Encoding failures and errors opening or writing the file are printed and fall
            // through to return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把图片变成圆角
     *
     * @param src  需要修改的图片
     * @param size 直径大小
     * @return 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap src, int size, int srokeWidth) {

        // Produces a size x size circular copy of src in three steps. First a black circular mask
        // is drawn. Then src is scaled and drawn with SRC_IN so only pixels over the mask survive.
        // Finally a white ring is stroked around the edge.
        int width = size;
        int height = size;
        // 绘制一个圆图
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        // 新建一个矩形
        final Rect rect = new Rect(0, 0, width, height);

        RectF rectF = new RectF(rect);

        // 确保绘制的圆滑
        paint.setAntiAlias(true);

        // 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
        // 且都等于r/2时，画出来的圆角矩形就是圆形
        canvas.drawARGB(0, 0, 0, 0);
        // Radii of 360 are at least half the side for any size up to 720, so the round rect
        // becomes the inscribed circle; larger sizes get a rounded square. Only the mask's alpha
        // matters under SRC_IN, so its colour does not show.
        paint.setColor(Color.BLACK);

        // 绘制圆形角矩
        canvas.drawRoundRect(rectF, 360, 360, paint);

        paint.setColor(Color.BLACK);

        //只用两层都不为 0 的像素画图
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        int source_w = src.getWidth();
        int bitmap_h = src.getHeight();
        // Taking the larger ratio makes the scaled image cover size on both axes: a 200 x 100
        // source with size 100 gives max(0.5, 1.0) = 1.0.
        float radios = Math.max(size * 1.f / source_w, size * 1.f / bitmap_h);
        Matrix matrix = new Matrix();
        matrix.setScale(radios, radios);
        // The null source rect in the draw below maps the whole scaled bitmap onto the square, so
        // a non-square source is stretched to fit.
        final Bitmap roundConcerImage = Bitmap.createBitmap(src, 0, 0, source_w, bitmap_h, matrix, true);

        // 绘制图片
        canvas.drawBitmap(roundConcerImage, null, rect, paint);

        // The paint keeps its SRC_IN mode, so the white ring only covers pixels already inside the
        // mask. For size 100 and width 10 the radius is (100 - 10) / 2 + 1 = 46. The stroke is
        // centred on that path, so it reaches from 41 to 51, past the bitmap's edge.
        paint.setStyle(Paint.Style.STROKE);// 设置为空心
        paint.setColor(Color.WHITE);// 设置边框颜色
        paint.setStrokeWidth(srokeWidth);// 设置边框宽度
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), (rectF.height() - srokeWidth) / 2 + 1, paint);

        return output;
    }

    /**
     * 把图片变圆
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Crops to a square whose side is the shorter dimension and masks it to a circle of half
        // that side. Portrait and square inputs keep their top square; landscape inputs keep their
        // horizontal centre.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // For a 300 x 200 bitmap, roundPx is 100 and clip is 50, so the source rect is (50, 0,
            // 250, 200) and the output is 200 x 200.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);

        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true); // 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        // Any opaque colour works here, because SRC_IN below keeps the bitmap only where this
        // round rect has alpha.
        final int color = 0xff424242;
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形

        return output;
    }

    /**
     * 创建二维码图片
     *
     * @param content   二维码内容
     * @param width     二维码图片输出图片的宽度
     * @param height    二维码图片输出图片的高度
     * @param logoImage 二维码图片中间的logo
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logoImage) {
        // Unlike the file variant, this always uses level H and returns the bitmap itself. It
        // returns null for empty content, on WriterException, or when addLogo fails.
        if (null == content || "".equals(content) || content.length() < 1) {
            return null;
        }
        //生成二维码图片
        try {
            Map<EncodeHintType, Object> hsts = new HashMap<>();
            hsts.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码容错率
            hsts.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hsts.put(EncodeHintType.MARGIN, 0);//设置默认白色边框，值越小框越小，甚至无边框，从0开始
            BitMatrix bitGrid = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hsts);

            int[] pixels = new int[width * height];
            for (int r = 0; r < height; r++) {
                for (int c = 0; c < width; c++) {
                    if (bitGrid.get(c, r)) {
                        pixels[r * width + c] = 0xff000000;
                    } else {
                        pixels[r * width + c] = 0xffffffff;
                    }
                }
            }

            Bitmap qrcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //往二维码中间添加logo
            if (null != logoImage) {
                qrcodeBitmap = addLogo(qrcodeBitmap, logoImage);
            }

            return qrcodeBitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
