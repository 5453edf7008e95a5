/*
 * Tab title for a MagicIndicator navigator that jumps straight between two styles: onSelected sets
 * 18sp bold text in the selected color and onDeselected sets 16sp regular text in the normal
 * color. onEnter and onLeave are left empty, so no blending happens while the pager scrolls. The
 * content-bound methods report the horizontal span of the drawn text centered in the view so an
 * indicator can match the text width.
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
public class DressBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    /**
     * This initializer is replaced in initView, so the normal color after construction is the one
     * set there.
     */
    private int mNormalColor = Color.parseColor("#ff7011");

    public DressBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#707070");
        mSelectedColor = Color.parseColor("#ff7011");
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(18);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(16);
        setTypeface(Typeface.DEFAULT);
        setTextColor(mNormalColor);
    }

    @Override
    public int getContentLeft() {
        // Text width centered on the view's middle, e.g. left 100, width 200 and text 80 wide
        // gives 100 + 100 - 40 = 160, and getContentRight gives 240.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        return getLeft() + getWidth() / 2 - bound.width() / 2;
    }

    @Override
    public int getContentTop() {
        // Top and bottom are reported as 0, so only the horizontal bounds carry information.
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
     * Colors are applied only in onSelected and onDeselected, so a change here shows at the next
     * state change.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

}
