// Stand-in for AndroidWM light (com.huangyz0918:androidwm-light, not served): Watermark.
package com.watermark.androidwm_light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.watermark.androidwm_light.bean.WatermarkImage;
import com.watermark.androidwm_light.bean.WatermarkText;

import java.util.List;

/** The background with the watermarks drawn on a copy of it. */
public class Watermark {

    private final Bitmap outputImage;

    Watermark(Context context, Bitmap background, List<WatermarkText> texts, List<WatermarkImage> images) {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (WatermarkImage image : images) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(image.getAlpha());
            canvas.drawBitmap(image.getImage(), (float) (image.getPositionX() * out.getWidth()),
                    (float) (image.getPositionY() * out.getHeight()), paint);
        }
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        for (WatermarkText text : texts) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(text.getTextColor());
            paint.setAlpha(text.getTextAlpha());
            paint.setTextSize((float) text.getTextSize() * scaledDensity);
            // the position is the top-left corner, drawText takes the baseline
            canvas.drawText(text.getText() == null ? "" : text.getText(), (float) (text.getPositionX() * out.getWidth()),
                    (float) (text.getPositionY() * out.getHeight()) - paint.ascent(), paint);
        }
        outputImage = out;
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
