/*
 * Pager tab title view that keeps a constant 16 sp size and marks selection only by bold type and
 * colour. It reports the horizontal bounds of its centred text for the indicator. Its colours come
 * from initView unless a setter replaces them afterwards.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class PartyBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    /**
     * The only constructor calls initView, which overwrites this default before the view is used,
     * so this value never shows.
     */
    private int mNormalColor = Color.parseColor("#ff7011");
    private int mSelectedColor;

    public PartyBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);

    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The size matches onDeselected, so switching tabs changes weight and colour but not text
        // size.
        setTextSize(16);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(mSelectedColor);

    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(16);
        setTypeface(Typeface.DEFAULT);
        setTextColor(mNormalColor);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#4D4D4D");
        mSelectedColor = Color.parseColor("#ff7011");
    }

    @Override
    public int getContentLeft() {
        // The result is the view's centre minus half the measured text width. Integer division
        // rounds each half down, so with an odd width the left and right edges can be off by one
        // pixel.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentTop() {
        // No vertical bounds are reported; top and bottom both return 0.
        return 0;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

}
