/*
 * A centered, single-line tab title for a pager indicator. It jumps between bold selected text and
 * regular normal text, both at 18sp. Swipe progress is ignored, so the style changes only on
 * select and deselect. The content bounds report the horizontal extent of the drawn text so the
 * indicator can match it.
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

public class BlindAlbumBoldTransitionPagerTitleView extends androidx.appcompat.widget.AppCompatTextView implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    /**
     * Overwritten with the same value by initView, which also sets the selected color.
     */
    private int mNormalColor = Color.parseColor("#707070");

    public BlindAlbumBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#707070");
        mSelectedColor = Color.parseColor("#1E1E1E");
    }

    /**
     * Left empty, so partial swipes never blend the colors.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Both states use 18sp, so only the typeface and the color change on selection.
        setTextSize(18.f);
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
     * Centers the measured text width in the view. For example, left 100, width 200 and text width
     * 61 give 100 + 100 - 30 = 170, using integer division.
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
        // Returns 0, so the indicator gets no vertical content extent from this view.
        return 0;
    }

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

    /**
     * Takes effect at the next onSelected or onDeselected call, not immediately.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }
}
