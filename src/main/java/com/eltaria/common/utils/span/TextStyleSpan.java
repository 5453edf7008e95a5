/*
 * Extends ForegroundColorSpan with an optional text size, typeface and underline, all applied to
 * the paint before the colour.
 */
package com.eltaria.common.utils.span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * description : 标签类型【纯文本样式】
 */
public class TextStyleSpan extends ForegroundColorSpan {
    public int textSize = 0;
    public Typeface typeface = null;
    public boolean underline;

    public TextStyleSpan(int color, int textSize, Typeface typeface,boolean underline) {
        super(color);
        this.textSize = textSize;
        this.typeface = typeface;
        this.underline=underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A size of 0 or less and a null typeface keep the paint's values. Underline is always
        // written, so false removes an inherited underline.
        if (textSize > 0) {
            ds.setTextSize(textSize);
        }
        ds.setUnderlineText(underline);
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
        super.updateDrawState(ds);
    }
}
