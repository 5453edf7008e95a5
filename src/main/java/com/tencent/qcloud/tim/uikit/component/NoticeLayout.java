package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyteno.media.widget.MarqueeTextView;

/**
 * A one-line notice above the chat: scrolling text and a close button. Hidden until used.
 */
public class NoticeLayout extends LinearLayout {

    private final MarqueeTextView mContent;
    private final ImageView mClose;

    public NoticeLayout(Context context) {
        this(context, null);
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        mContent = new MarqueeTextView(context);
        mContent.setSingleLine();
        mContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mContent.setMarqueeRepeatLimit(-1);
        mContent.setSelected(true);
        mContent.setTextColor(Color.parseColor("#FF5A3C"));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClose = new ImageView(context);
        mClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(mClose, new LayoutParams(pad * 2, pad * 2));
        setVisibility(GONE);
    }

    public MarqueeTextView getContentView() {
        return mContent;
    }

    public ImageView getCloseView() {
        return mClose;
    }
}
