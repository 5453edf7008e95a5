package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The rank label of a user or group card (e.g. "魅力榜第3名"): a single-line text that ends with
 * an ellipsis when too long.
 */
public class RankCommonTextView extends AppCompatTextView {

    public RankCommonTextView(Context context) {
        this(context, null);
    }

    public RankCommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RankCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }
}
