/*
 * Tab title for a MagicIndicator navigator whose selected and normal colors start identical, so a
 * selected tab differs only by size and weight: 20sp bold against 18sp regular. onEnter and
 * onLeave are empty, so changes happen at once when the navigator selects or deselects. The
 * content bounds report the text's span centered in the view for indicators that follow text
 * width.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

// 粗体过渡式标题
public class FollowBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    private int mNormalColor = Color.parseColor("#1E1E1E");

    public FollowBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Both colors get the same value here, so the states differ in color only if a setter
        // changes one of them.
        mNormalColor = Color.parseColor("#1E1E1E");
        mSelectedColor = Color.parseColor("#1E1E1E");
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(20);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(18);
        setTypeface(Typeface.DEFAULT);
        setTextColor(mNormalColor);
    }

    @Override
    public int getContentLeft() {
        // Half the text width on each side of center, e.g. left 0, width 300 and text 120 wide
        // gives 150 - 60 = 90 here and 210 in getContentRight.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        return getLeft() + getWidth() / 2 - bound.width() / 2;
    }

    @Override
    public int getContentTop() {
        // Vertical bounds are fixed at 0.
        return 0;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        return getLeft() + getWidth() / 2 + bound.width() / 2;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    /**
     * Applied at the next onSelected or onDeselected, since only those methods set the text color.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

}
