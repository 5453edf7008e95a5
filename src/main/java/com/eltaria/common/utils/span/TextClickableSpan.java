/*
 * Wraps an OnSpanClickListener in a ClickableSpan and passes the span's own text back to the
 * listener on each click.
 */
package com.eltaria.common.utils.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * description : 标签链接【ClickableSpan默认带下划线】
 */
public final class TextClickableSpan extends ClickableSpan {

    public OnSpanClickListener spanClickListener;
    public String text;

    public TextClickableSpan(String text, OnSpanClickListener listener) {
        this.text=text;
        this.spanClickListener=listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, a click does nothing.
        if (spanClickListener != null) {
            spanClickListener.onClick(widget, text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps ClickableSpan's default link styling unchanged.
        super.updateDrawState(ds);
    }
}
