/*
 * Pager tab title for the MagicIndicator common navigator. onSelected switches to a 20sp bold
 * style and onDeselected to an 18sp regular one, each with its own color. The content bounds
 * report the horizontal extent of the text itself, so an indicator can match the text width rather
 * than the tab width. onEnter and onLeave do nothing, so the style changes in one step instead of
 * following the scroll progress.
 */
package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class UserInfoBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    public UserInfoBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Both colors are set here only after the field initializers run, so this value overrides
        // the declared default of mSelectedColor, which is 0 before this line.
        mNormalColor = Color.parseColor("#4D4D4D");
        mSelectedColor = Color.parseColor("#1e1e1e");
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
        Rect bound = new Rect();
        // For a tab 120px wide at left 300 whose text measures 60px, this gives 300 + 60 - 30 =
        // 330, and getContentRight gives 390.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Only the horizontal bounds are measured; the top and bottom are both reported as 0.
        return 0;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    private int mNormalColor = Color.parseColor("#4D4D4D");
    private int mSelectedColor;

    /**
     * A new color is used from the next onSelected or onDeselected call; the text already shown
     * keeps its color.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }
}
