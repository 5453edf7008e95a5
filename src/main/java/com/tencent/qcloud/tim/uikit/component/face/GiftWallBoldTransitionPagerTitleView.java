/*
 * Renders one tab title for a MagicIndicator common navigator as centred, single-line text. The
 * selected tab grows to 20 sp bold in the selected colour, while the others are 18 sp plain in the
 * normal colour. The navigator reads the content bounds to fit an indicator to the text width, so
 * the width it measures depends on the current state.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class GiftWallBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    /**
     * Colour used by onSelected. initView sets it, and setmSelectedColor can replace it later.
     */
    private int mSelectedColor;
    private int mNormalColor = Color.parseColor("#BFC9FF");

    public GiftWallBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#BFC9FF");
        mSelectedColor = Color.parseColor("#FFFFFF");
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(20f);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(mSelectedColor);
    }

    /**
     * Shrinks back to 18 sp, so a tab's measured content width drops when it loses the selection.
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(18f);
        setTypeface(Typeface.DEFAULT);
        setTextColor(mNormalColor);
    }

    /**
     * Uses the paint's current size, so the result changes with the selection. With left 100,
     * width 200 and text 60 wide, it gives 100 + 100 - 30 = 170.
     */
    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int i = getLeft() + getWidth() / 2 - bound.width() / 2;
        return i;
    }

    /**
     * The vertical content bounds are not measured, so top and bottom both report 0.
     */
    @Override
    public int getContentTop() {
        return 0;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int i = getLeft() + getWidth() / 2 + bound.width() / 2;
        return i;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    /**
     * Only stores the colour. It is applied at the next onDeselected call.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }
}
