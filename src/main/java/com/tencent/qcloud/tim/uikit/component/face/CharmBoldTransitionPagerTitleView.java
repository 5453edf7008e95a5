/*
 * A pager-indicator tab title that grows when selected, switching to 20sp bold in the darker
 * color, and drops back to 18sp regular in the normal color when deselected. Swipe callbacks do
 * nothing, so the change happens at once. The left and right content bounds come from the measured
 * text width centered in the view, so the indicator span follows the current size. The vertical
 * bounds are fixed at 0.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class CharmBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    private int mNormalColor = Color.parseColor("#4D4D4D");

    public CharmBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called once from the constructor and replaces the field initializer's value with the same
     * normal color.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#4D4D4D");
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
        // The only title here with different sizes per state, so the measured width changes on
        // selection as well.
        setTextSize(20.f);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(18.f);
        setTypeface(Typeface.DEFAULT);
        setTextColor(mNormalColor);
    }

    /**
     * Because the selected size is larger, the same text reports a wider span when selected. For
     * example, in a 200-wide view at left 0, a 60-wide text gives 100 - 30 = 70.
     */
    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String text = getText().toString();
        Paint paint = getPaint();
        paint.getTextBounds(text, 0, text.length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        return 0;
    }

    /**
     * Returns the left bound reflected around the view's center.
     */
    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String text = getText().toString();
        Paint paint = getPaint();
        paint.getTextBounds(text, 0, text.length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    /**
     * Read only by onSelected, so the new color appears on the next selection.
     */
    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }
}
