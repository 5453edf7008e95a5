package com.eltaria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The match score badge of a user card ("匹配度85%"): one line, never wrapped.
 */
public class MatchScoreTextView extends AppCompatTextView {

    public MatchScoreTextView(Context context) {
        this(context, null);
    }

    public MatchScoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MatchScoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
