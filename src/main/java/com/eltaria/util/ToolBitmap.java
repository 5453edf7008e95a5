package com.eltaria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * Bitmap drawing helpers.
 */
public class ToolBitmap {

    /**
     * Returns a copy of bmp scaled to width x height with two centred lines drawn on it: the gold
     * amount (large, bold) and the message below it. textSize is in pixels.
     */
    public static Bitmap addTextToPicture(Context context, Bitmap bmp, String gold, int width, int height, String message, int textSize) {
        Bitmap out = Bitmap.createScaledBitmap(bmp, Math.max(1, width), Math.max(1, height), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(4f, 0f, 2f, Color.parseColor("#66000000"));
        float centerX = out.getWidth() / 2f;
        float y = out.getHeight() / 2f;
        if (!TextUtils.isEmpty(gold)) {
            paint.setTextSize(textSize * 1.2f);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(gold, centerX, y, paint);
            y += textSize * 1.4f;
        }
        if (!TextUtils.isEmpty(message)) {
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(message, centerX, y, paint);
        }
        return out;
    }
}
