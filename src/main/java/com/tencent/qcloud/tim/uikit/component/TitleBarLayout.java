package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of a chat: back on the left, the title in the middle, two actions on the right
 * (report and more).
 */
public class TitleBarLayout extends RelativeLayout {

    private final TextView mLeftTitle;
    private final TextView mMiddleTitle;
    private final LinearLayout mRightGroup;
    private final TextView mRightTitle;
    private final TextView mRightTitle1;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        setMinimumHeight(dp(48));
        setBackgroundColor(Color.WHITE);

        mLeftTitle = text("返回", 15);
        mLeftTitle.setPadding(pad, 0, pad, 0);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        left.addRule(ALIGN_PARENT_START);
        addView(mLeftTitle, left);

        mMiddleTitle = text("", 17);
        mMiddleTitle.setSingleLine();
        LayoutParams middle = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        middle.addRule(CENTER_IN_PARENT);
        addView(mMiddleTitle, middle);

        mRightGroup = new LinearLayout(context);
        mRightGroup.setGravity(Gravity.CENTER_VERTICAL);
        mRightTitle = text("举报", 14);
        mRightTitle.setPadding(pad, 0, pad / 2, 0);
        mRightTitle1 = text("更多", 14);
        mRightTitle1.setPadding(pad / 2, 0, pad, 0);
        mRightGroup.addView(mRightTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        mRightGroup.addView(mRightTitle1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        right.addRule(ALIGN_PARENT_END);
        addView(mRightGroup, right);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(String value, int sp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor("#1E1E1E"));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        mLeftTitle.setOnClickListener(listener);
    }

    public TextView getMiddleTitle() {
        return mMiddleTitle;
    }

    public LinearLayout getRightGroup() {
        return mRightGroup;
    }

    public TextView getRightTitle() {
        return mRightTitle;
    }

    public TextView getRightTitle1() {
        return mRightTitle1;
    }
}
