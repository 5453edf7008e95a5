/*
 * Forwards a click on its span to an OnSpanClickListener, together with the text it was built for.
 * SpanUtil attaches it over a whole piece.
 */
package com.eltaria.util.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class TextClickableSpan extends ClickableSpan {

    private String text;
    private OnSpanClickListener spanClickListener;

    public TextClickableSpan(String text, OnSpanClickListener spanClickListener) {
        super();
        this.text = text;
        this.spanClickListener = spanClickListener;
    }

    @Override
    public void onClick(View widget) {
        // No listener means a click does nothing.
        if (spanClickListener != null) {
            spanClickListener.onClick(widget, text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps ClickableSpan's default look, which is the link color and an underline.
        super.updateDrawState(ds);
    }
}
