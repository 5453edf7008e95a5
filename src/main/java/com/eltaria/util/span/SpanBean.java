/*
 * Holds the text and styling for one run of a SpanUtil string: color, size, typeface, underline,
 * background box and an optional click listener. Every constructor ends in the nine-argument one,
 * and any value a constructor doesn't take is filled with null, 0 or false. In SpanUtil, a bgColor
 * of 0 selects plain styled text and any other value selects a rounded background.
 */
package com.eltaria.util.span;

import android.graphics.Typeface;

public class SpanBean implements Cloneable {

    public String text;
    public Typeface typeface;
    public int textColor;
    /**
     * 0 or less keeps the surrounding paint's size in both span kinds.
     */
    public int textSize;
    public boolean underline;
    public int bgColor;
    /**
     * Pixels added on each side of the background box; only read when bgColor is not 0.
     */
    public int hPadding;
    public int radius;
    public OnSpanClickListener spanClickListener;

    public SpanBean() {
        // The default text is one space, which SpanUtil appends bare with no spans.
        this(" ", null, 0, 0, null);
    }

    public SpanBean(String text) {
        this(text, null, 0, 0, null);
    }

    @Override
    public SpanBean clone() {
        try {
            return (SpanBean) super.clone();
        } catch (Exception e) {
            return null;
        }
    }

    public SpanBean(String text, int textColor) {
        this(text, null, textColor, 0, null);
    }

    public SpanBean(String text, int textColor, OnSpanClickListener spanClickListener) {
        this(text, null, textColor, 0, spanClickListener);
    }

    public SpanBean(String text, int textColor, int textSize) {
        this(text, null, textColor, textSize, null);
    }

    public SpanBean(String text, int textColor, int textSize, boolean bold) {
        // bold picks Typeface.DEFAULT_BOLD; false leaves the typeface null.
        this(text, bold ? Typeface.DEFAULT_BOLD : null, textColor, textSize, null);
    }

    public SpanBean(String text, int textColor, int textSize, OnSpanClickListener spanClickListener) {
        this(text, null, textColor, textSize, spanClickListener);
    }

    public SpanBean(String text, Typeface typeface, int textColor, int textSize, OnSpanClickListener spanClickListener) {
        this(text, typeface, textColor, textSize, false, 0, 0, 0, spanClickListener);
    }

    public SpanBean(String text, int textColor, int bgColor, int hPadding, int radius) {
        // textSize is 0 here, so the text keeps the paint's size.
        this(text, textColor, 0, bgColor, hPadding, radius, null);
    }

    public SpanBean(String text, int textColor, int bgColor, int hPadding, int radius, OnSpanClickListener spanClickListener) {
        this(text, textColor, 0, bgColor, hPadding, radius, spanClickListener);
    }

    public SpanBean(String text, int textColor, int textSize, int bgColor, int hPadding, int radius) {
        this(text, null, textColor, textSize, false, bgColor, hPadding, radius, null);
    }

    public SpanBean(String text, int textColor, int textSize, int bgColor, int hPadding, int radius, OnSpanClickListener spanClickListener) {
        this(text, null, textColor, textSize, false, bgColor, hPadding, radius, spanClickListener);
    }

    public SpanBean(String text, Typeface typeface, int textColor, int textSize, int bgColor, int hPadding, int radius) {
        this(text, typeface, textColor, textSize, false, bgColor, hPadding, radius, null);
    }

    public SpanBean(String text, Typeface typeface, int textColor, int textSize, boolean underline, int bgColor, int hPadding, int radius, OnSpanClickListener spanClickListener) {
        this.text = text;
        this.typeface = typeface;
        this.textColor = textColor;
        this.textSize = textSize;
        this.underline = underline;
        this.bgColor = bgColor;
        this.hPadding = hPadding;
        this.radius = radius;
        this.spanClickListener = spanClickListener;
    }

}
