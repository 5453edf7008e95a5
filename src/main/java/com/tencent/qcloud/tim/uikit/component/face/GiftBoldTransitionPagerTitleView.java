/*
 * Renders one tab title for a MagicIndicator common navigator as centred, single-line text. When
 * its tab is selected the text turns bold in the selected colour, and otherwise it is plain in the
 * normal colour. The navigator reads the content bounds so it can fit an indicator to the text
 * width instead of the whole view.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class GiftBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    /**
     * Colour used by onSelected. initView sets it, and setmSelectedColor can replace it later.
     */
    private int mSelectedColor;
    private int mNormalColor = Color.parseColor("#B3FFFFFF");

    public GiftBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#B3FFFFFF");
        mSelectedColor = Color.parseColor("#FFFFFF");
    }

    /**
     * Both states use the same 18 sp size, so changing the selection only changes the weight and
     * colour, not the text size.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(18f);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(18f);
        setTypeface(Typeface.DEFAULT);
        setTextColor(mNormalColor);
    }

    /**
     * Centres the measured text width inside the view. With left 100, width 200 and text 60 wide,
     * this gives 100 + 100 - 30 = 170. Integer halving drops the odd pixel.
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
     * Only stores the colour. The text keeps its current colour until the next onDeselected call
     * applies the new one.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }
}
