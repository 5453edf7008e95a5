/*
 * Renders one tab title for a MagicIndicator common navigator as centred, single-line text. The
 * selected tab is bold in the selected colour, and the others are plain in the normal colour, all
 * at 18 sp. The content bounds let the navigator fit an indicator to the text width.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class GiftRecordTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    /**
     * Colour used by onSelected. initView sets it, and setmSelectedColor can replace it later.
     */
    private int mSelectedColor;
    private int mNormalColor = Color.parseColor("#4D4D4D");

    public GiftRecordTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#4D4D4D");
        mSelectedColor = Color.parseColor("#ff7011");
    }

    /**
     * The size stays at 18 sp in both states, so only the weight and colour change.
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
     * left is 170 and right is 230. Integer halving drops the odd pixel.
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
