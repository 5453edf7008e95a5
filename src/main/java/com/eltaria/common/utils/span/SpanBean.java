/*
 * Describes one piece of styled text for SpanUtil: its content, colours, size, typeface,
 * underline, background padding and radius, and an optional click listener. Every constructor
 * funnels into the nine-argument one, filling in unspecified values with 0, null or false. A
 * non-zero bgColor makes SpanUtil draw the piece on a rounded background; otherwise it uses plain
 * text styling. A textSize of 0 and a null typeface leave the paint's size and typeface unchanged
 * when drawn. Fields are public and mutable, and clone produces a shallow copy.
 */
package com.eltaria.common.utils.span;

import android.graphics.Typeface;

/**
 * description : 标签实体类
 */
public class SpanBean implements Cloneable {

    public String text;
    public int textColor = 0;
    public int bgColor = 0;
    public int textSize = 0;
    public int hPadding = 0;
    public int radius = 0;
    public Typeface typeface = null;
    public OnSpanClickListener spanClickListener = null;
    public boolean underline;

    public SpanBean() {
        // Uses a single space as text; SpanUtil appends whitespace-only text without any styling.
        this(" ", null, 0, 0, null);
    }

    public SpanBean(String text) {
        this(text, null, 0, 0, null);
    }

    @Override
    public SpanBean clone() {
        SpanBean spanBean = null;
        try {
            spanBean = (SpanBean) super.clone();
        } catch (Exception e) {

        }
        return spanBean;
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

    public SpanBean(String text, int textColor, int textSize, boolean textBold) {
        // true selects Typeface.DEFAULT_BOLD; false leaves typeface null, so the paint's current
        // typeface is kept.
        this(text, textBold ? Typeface.DEFAULT_BOLD : null, textColor, textSize, null);
    }

    public SpanBean(String text, int textColor, int textSize, OnSpanClickListener spanClickListener) {
        this(text, null, textColor, textSize, spanClickListener);
    }

    public SpanBean(String text, Typeface typeface, int textColor, int textSize, OnSpanClickListener spanClickListener) {
        this(text, typeface, textColor, textSize, false, 0, 0, 0, spanClickListener);
    }

    /**
     * Argument order here is text, textColor, bgColor, hPadding, radius. The six-int form below
     * inserts textSize after textColor, so the overload chosen depends on how many ints are
     * passed.
     */
    public SpanBean(String text, int textColor, int bgColor, int hPadding, int radius) {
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

    public SpanBean(String text, Typeface typeface, int textColor, int textSize,int bgColor, int hPadding, int radius) {
        this(text, typeface, textColor, textSize,false, bgColor, hPadding, radius, null);
    }

    /**
     * Every other constructor ends up here. Arguments are stored unchanged, with no validation or
     * defaults of their own.
     */
    public SpanBean(String text, Typeface typeface, int textColor, int textSize,boolean underline, int bgColor, int hPadding, int radius, OnSpanClickListener spanClickListener) {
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
