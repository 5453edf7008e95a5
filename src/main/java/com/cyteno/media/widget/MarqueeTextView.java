/*
 * Text view whose marquee scrolling can be switched on and off at run time. TextView scrolls a
 * MARQUEE-ellipsized line only while it reports focus, so isFocused is overridden to return true
 * whenever setMarquee(true) was the last call. This lets the text scroll without holding real
 * focus.
 */
package com.cyteno.media.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Function : 跑马灯文字
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean mIsOpenMarquees = false;

    @Override
    public boolean isFocused() {
        return mIsOpenMarquees || super.isFocused();
    }

    public void setMarquee(boolean open) {
        if (open) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setFocusable(true);
            setFocusableInTouchMode(true);
            // A limit of -1 repeats the marquee without end.
            setMarqueeRepeatLimit(-1);
        } else {
            // Turning the marquee off falls back to a trailing ellipsis; the repeat limit is left
            // unchanged.
            setEllipsize(TextUtils.TruncateAt.END);
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
        mIsOpenMarquees = open;
    }
}
