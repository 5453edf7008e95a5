/*
 * Tab title for a pager indicator that changes style only when selected or deselected. onSelected
 * shows 18sp bold text in the selected color, and onDeselected shows 16sp regular text in the
 * normal color. onEnter and onLeave do nothing, so scrolling between tabs gives no gradual blend
 * of color or size. getContentLeft and getContentRight give the horizontal extent of the centred
 * text, so the indicator can match the text's width rather than the whole tab.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class InviteBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    private int mNormalColor;

    public InviteBoldTransitionPagerTitleView(Context context) {
        super(context);
        mNormalColor = Color.parseColor("#D38766");
        initView(context);
    }

    /**
     * Sets default colors that the setters below can replace. Centring matters because the content
     * bounds assume the text sits in the middle of the view.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#D38766");
        mSelectedColor = Color.parseColor("#9E3000");
    }

    /**
     * 进入相对位置
     *
     * @param index             索引
     * @param totalCount        总量
     * @param enterPercent      进入百分比
     * @param leftToRight       是否从左到右滚动
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }



    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // Measures the current text's pixel bounds. For a view at left 100 with width 80 and text
        // 40 wide, this returns 100 + 40 - 20 = 120, and getContentRight returns 160.
        Rect textBound = new Rect();
        int textWidth = 0;
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBound);
        textWidth = textBound.width();
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect textBound = new Rect();
        int textWidth = 0;
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBound);
        textWidth = textBound.width();
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    /**
     * Top and bottom are fixed at 0, so only the horizontal text bounds are reported.
     */
    @Override
    public int getContentTop() {
        return 0;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    /**
     * 选中
     *
     * @param index      索引
     * @param totalCount 总量
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(18);
        setTypeface(Typeface.DEFAULT_BOLD);

        setTextColor(mSelectedColor);
    }

    /**
     * 取消选中
     *
     * @param index      索引
     * @param totalCount 总量
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(16);
        setTypeface(Typeface.DEFAULT);

        setTextColor(mNormalColor);
    }

    /**
     * A new color takes effect on the next onSelected or onDeselected call; the text color on
     * screen is not changed here.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }
}
