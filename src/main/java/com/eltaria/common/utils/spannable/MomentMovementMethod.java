package com.eltaria.common.utils.spannable;

import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for comment text: a pressed clickable span gets clickableSpanBgColor as its
 * background and is clicked on release; a press elsewhere colors the whole TextView with
 * textViewBgColor and is passed on to the TextView's own click (isPassToTv()).
 */
public class MomentMovementMethod extends BaseMovementMethod {

    private final int textViewBgColor;
    private final int clickableSpanBgColor;
    private BackgroundColorSpan mBgSpan;
    private ClickableSpan[] mClickLinks;
    private boolean isPassToTv = true;

    public MomentMovementMethod(int textViewBgColor, int clickableSpanBgColor) {
        this.textViewBgColor = textViewBgColor;
        this.clickableSpanBgColor = clickableSpanBgColor;
    }

    /**
     * True when the last press was not on a clickable span.
     */
    public boolean isPassToTv() {
        return isPassToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int off = 0;
            if (widget.getLayout() != null) {
                int line = widget.getLayout().getLineForVertical(y);
                off = widget.getLayout().getOffsetForHorizontal(line, x);
            }
            mClickLinks = buffer.getSpans(off, off, ClickableSpan.class);
            if (mClickLinks.length > 0) {
                isPassToTv = false;
                int start = buffer.getSpanStart(mClickLinks[0]);
                int end = buffer.getSpanEnd(mClickLinks[0]);
                Selection.setSelection(buffer, start, end);
                mBgSpan = new BackgroundColorSpan(clickableSpanBgColor);
                buffer.setSpan(mBgSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                isPassToTv = true;
                widget.setBackgroundColor(textViewBgColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (mClickLinks != null && mClickLinks.length > 0) {
                mClickLinks[0].onClick(widget);
            }
            clear(widget, buffer);
        } else if (action != MotionEvent.ACTION_MOVE) {
            clear(widget, buffer);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }

    private void clear(TextView widget, Spannable buffer) {
        if (mBgSpan != null) {
            buffer.removeSpan(mBgSpan);
            mBgSpan = null;
        }
        Selection.removeSelection(buffer);
        widget.setBackgroundColor(Color.TRANSPARENT);
    }
}
