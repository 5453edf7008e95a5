/*
 * A ReplacementSpan that measures and paints its own run: text drawn over a rounded rectangle of
 * bgColor. getSize reports the text width at the span's size plus hPadding on both sides. draw
 * fills that same width from x and then draws the text inset by hPadding. Both methods change the
 * shared Paint temporarily and restore it before returning.
 */
package com.eltaria.util.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.util.DensityUtil;

public final class RectBgColorSpan extends ReplacementSpan {

    private int bgColor;
    private int hPadding;
    private int vPadding;
    private int radius;
    private Typeface typeface;
    private int textColor;
    private int textSize;
    private boolean underline;

    public RectBgColorSpan(int bgColor, int hPadding, int vPadding, int radius, Typeface typeface,
                           int textColor, int textSize, boolean underline) {
        this.bgColor = bgColor;
        this.hPadding = hPadding;
        this.vPadding = vPadding;
        this.radius = radius;
        this.typeface = typeface;
        this.textColor = textColor;
        this.textSize = textSize;
        this.underline = underline;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // Saved so the Paint handed in by the layout is left as found for the text drawn after
        // this span.
        int currentColor = paint.getColor();
        float currentTextSize = paint.getTextSize();
        Typeface currentTypeface = paint.getTypeface();
        boolean currentUnderline = paint.isUnderlineText();
        // A size of 0 or less, or a null typeface, keeps the paint's own.
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setColor(bgColor);

        Log.d("RectBgColorSpan", "text： " + text + " x: " + x + " top: " + top + " y: " + y + " bottom: " + bottom
                + " hPadding: " + hPadding + " vPadding: " + vPadding + " start: " + start + " end: " + end);

        // Width matches getSize: text measuring 40 px with hPadding 6 gives a rectangle from x to
        // x + 52; vertically it spans top to bottom, widened by vPadding at each end.
        RectF rect = new RectF(x, top - vPadding, x + (int) paint.measureText(text, start, end) + hPadding + hPadding, bottom + vPadding);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A textColor of 0 reuses the paint's original color for the text.
        if (textColor != 0) {
            paint.setColor(textColor);
        } else {
            paint.setColor(currentColor);
        }
        paint.setUnderlineText(underline);
        Log.d("RectBgColorSpan", "right: " + (x + (int) paint.measureText(text, start, end) + hPadding + hPadding));
        // The baseline is moved down by vPadding and up by 1.5 times the app context's scaled
        // density.
        canvas.drawText(text, start, end, x + hPadding,
                y + vPadding
                        - DensityUtil.getScaledDensity(APPConfigs.getInstance().getAppContext()) * 1.5f, paint);

        paint.setColor(currentColor);
        paint.setTextSize(currentTextSize);
        paint.setTypeface(currentTypeface);
        paint.setUnderlineText(currentUnderline);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        float currentTextSize = paint.getTextSize();
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }

        // Measured at the span's own text size, so the width agrees with what draw paints.
        int width = (int) paint.measureText(text, start, end);
        int hp = hPadding;
        paint.setTextSize(currentTextSize);

        return width + hp + hp;
    }
}
