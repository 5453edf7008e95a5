/*
 * Draws a run of text on a filled rounded rectangle, replacing the normal rendering of those
 * characters. getSize reports the width as the measured text plus hPadding on both sides, and draw
 * paints a rectangle of that same width before drawing the text inset by hPadding. Both methods
 * temporarily change the shared Paint and restore it before returning, so text after the span is
 * unaffected. A textSize of 0 or less and a null typeface leave the paint's own values in place.
 */
package com.eltaria.common.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * description : 标签【背景矩形】，字符间距不能设置
 */
public final class RectBgColorSpan extends ReplacementSpan {

    public boolean underline;
    public int textSize = 0;
    public int bgColor = 0;
    public int textColor = 0;
    public int hPadding;
    public int vPadding;
    public int radius;
    public Typeface typeface = null;

    public RectBgColorSpan(int bgColor, int hPadding, int vPadding, int radius, Typeface typeface, int textColor, int textSize, boolean underline) {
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
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Saves the four paint properties changed below; the Paint is shared with the rest of the
        // line and must be restored at the end.
        int color = paint.getColor();
        float oldSize = paint.getTextSize();
        Typeface oldType = paint.getTypeface();
        boolean oldUnderline = paint.isUnderlineText();
        paint.setColor(bgColor);
        // The rectangle width is measured after textSize is applied, so it matches getSize.
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        // Horizontally the rectangle runs from x to x plus text width plus twice hPadding, e.g. 40
        // px text with hPadding 6 gives 52 px, the same value getSize returns. Vertically it
        // extends vPadding beyond the line's top and bottom.
        RectF rectF = new RectF(x,
                top - vPadding,
                x + hPadding + (int) paint.measureText(text, start, end) + hPadding,
                bottom + vPadding);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        if (textColor != 0) {
            paint.setColor(textColor);
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setUnderlineText(underline);
        // Text starts hPadding in from the rectangle's left edge, and its baseline is shifted down
        // by vPadding.
        canvas.drawText(text, start, end, x + hPadding, y + vPadding, paint);
        paint.setColor(color);
        paint.setTextSize(oldSize);
        paint.setTypeface(oldType);
        paint.setUnderlineText(oldUnderline);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float oldSize = paint.getTextSize();
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        // Measured with the span's own size when one is set; the cast drops fractional pixels,
        // just as in draw. fm is left untouched, so line height stays that of the surrounding
        // text.
        int w = (int) paint.measureText(text, start, end);
        int size = w + hPadding * 2;
        // Restores the original size so the caller's paint measures the following text normally.
        paint.setTextSize(oldSize);
        return size;
    }
}
