/*
 * Extends the foreground-color span so that, when the text is drawn, it also sets the size,
 * typeface and underline.
 */
package com.eltaria.util.span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class TextStyleSpan extends ForegroundColorSpan {

    private int textSize;
    private Typeface typeface;
    private boolean underline;

    public TextStyleSpan(int color, int textSize, Typeface typeface, boolean underline) {
        super(color);
        this.textSize = textSize;
        this.typeface = typeface;
        this.underline = underline;

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A size of 0 or less keeps the paint's size, and a null typeface keeps its typeface.
        if (textSize > 0) {
            ds.setTextSize(textSize);
        }
        // Always applied, so false clears an underline set earlier on the paint.
        ds.setUnderlineText(underline);
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
        // The parent applies the foreground color last.
        super.updateDrawState(ds);
    }
}
