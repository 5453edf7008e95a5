/*
 * Tab title for a MagicIndicator navigator that keeps 20sp text in both states and marks the
 * selected tab only by color and by the paint's fake-bold flag. onEnter and onLeave do nothing, so
 * the style switches at once on selection. The content bounds describe the text's width centered
 * in the view for indicators that size themselves to the text.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

// 粗体过渡式标题
public class FindGroupBoldTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    /**
     * Overwritten in initView before any state callback runs.
     */
    private int mNormalColor = Color.parseColor("#ff7011");

    public FindGroupBoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#4D4D4D");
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
        setTextSize(20);
        // Fake bold thickens the strokes of the current typeface instead of swapping to a bold
        // face.
        getPaint().setFakeBoldText(true);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(20);
        getPaint().setFakeBoldText(false);
        setTextColor(mNormalColor);
    }

    @Override
    public int getContentLeft() {
        // Integer division can drop a pixel: a view at left 0 that is 201 wide with text 81 wide
        // gives 100 - 40 = 60 here and 140 on the right.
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
     * Takes effect at the next onSelected or onDeselected call, since colors are applied only
     * there.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

}
