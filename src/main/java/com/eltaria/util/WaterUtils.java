/*
 * Stamps an image file with a logo placed above the user's nickname at a bottom corner, and writes
 * the result as a new PNG. The logo is resized to 0.2 of the source width, and the same ratio
 * scales the text size and padding, so the mark keeps its proportion on any image size. Positions
 * go to the watermark library as fractions of the source width and height. Each call writes a new
 * file with a random UUID name.
 */
package com.eltaria.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.watermark.androidwm_light.WatermarkBuilder;
import com.watermark.androidwm_light.bean.WatermarkImage;
import com.watermark.androidwm_light.bean.WatermarkText;
import com.watermark.androidwm_light.utils.BitmapUtils;
import com.eltaria.base.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;

import java.io.File;
import java.util.UUID;

public class WaterUtils {

    //水印位置 右下角
    public static final int WATER_POSITION_RIGHT_BOTTOM = 0;

    //水印位置 左下角
    public static final int WATER_POSITION_LEFT_BOTTOM = 1;

    //原图生成带水印的PNG文件
    public static File createWaterFile(@NonNull String videoPath) {
        // Default position is bottom-left.
        return createWaterFile(videoPath, WATER_POSITION_LEFT_BOTTOM);
    }

    /**
     * videoPath must point to an image that BitmapFactory can decode, because the code reads the
     * width of the decoded bitmap directly.
     */
    public static File createWaterFile(@NonNull String videoPath, int waterPosition) {
        //原图
        Bitmap srcBitmap = BitmapFactory.decodeFile(videoPath);
        //水印logo
        Bitmap waterBitmap = BitmapFactory.decodeResource(APPConfigs.getInstance().getAppContext().getResources(), R.mipmap.xqd_water_logo);
        Paint paint = new Paint();
        // For example, a 1000 px wide source with a 200 px logo gives 1000*0.2/200 = 1.0, and with
        // a 500 px logo it gives 0.4.
        float resizeScale = srcBitmap.getWidth() * 0.2f / waterBitmap.getWidth();
        Bitmap waterBitmap2 = BitmapUtils.resizeBitmap(waterBitmap, 0.2f, srcBitmap); // 原水印改变大小后的bitmap
        Log.d("watermarkText", "resizeScale: " + resizeScale);
        paint.setTextSize(14 * DensityUtil.getScaledDensity(APPConfigs.getInstance().getAppContext()) * resizeScale);// 缩小字体
        float padding = 10 * DensityUtil.getScaledDensity(APPConfigs.getInstance().getAppContext()) * resizeScale;//水印边距
        float textWidth = paint.measureText(UserConfig.getInstance().getNickName());
        // 文字高度
        float textHeight = paint.descent() - paint.ascent();
        boolean rightBottom = waterPosition == WATER_POSITION_RIGHT_BOTTOM;
        // For bottom-right, the text's right edge sits padding pixels from the right side;
        // otherwise its left edge sits at padding.
        float textX = rightBottom ? srcBitmap.getWidth() - textWidth - padding : padding;
        float imageX = rightBottom ? srcBitmap.getWidth() - waterBitmap2.getWidth() - padding : padding;
        // Text position is given as fractions of the source size: left edge at padding (or right
        // edge at padding for bottom-right), top at height minus text height and padding.
        WatermarkText mWaterMark = new WatermarkText(UserConfig.getInstance().getNickName())
                //左下角 / 右下角
                .setPositionX(textX * 1.0f / srcBitmap.getWidth())
                .setPositionY((srcBitmap.getHeight() - textHeight - padding) * 1.0f / srcBitmap.getHeight())
                .setTextColor(Color.WHITE)
                .setTextAlpha(180)
                .setTextSize(14*resizeScale);


        // Logo is placed directly above the nickname line, aligned at the same side padding.
        WatermarkImage waterMarkBuilder = new WatermarkImage(waterBitmap2).setImageAlpha(255).setPositionX(imageX * 1.0f / srcBitmap.getWidth())
                .setPositionY((srcBitmap.getHeight() - waterBitmap2.getHeight() - textHeight - padding) * 1.0f / srcBitmap.getHeight());

        File waterFileDir = FileUtil.getExternalFileDir(APPConfigs.getInstance().getAppContext(), "water_file");
        //输出文件
        File waterFile = new File(waterFileDir, UUID.randomUUID().toString() + ".png");
        Bitmap bitmap = WatermarkBuilder.create(APPConfigs.getInstance().getAppContext(), srcBitmap)
                .loadWatermarkText(mWaterMark) // 绘制文字水印
                .loadWatermarkImage(waterMarkBuilder) // 绘制图片
                .getWatermark()
                .getOutputImage();
        // The bitmaps are recycled only after saveBitmap has written the file.
        FileUtil.saveBitmap(waterFile.getPath(), bitmap);
        waterBitmap2.recycle();
        srcBitmap.recycle();
        bitmap.recycle();
        return waterFile;
    }
}
