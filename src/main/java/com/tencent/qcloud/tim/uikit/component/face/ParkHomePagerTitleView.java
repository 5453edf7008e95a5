/*
 * Tab title text view for a pager indicator. It changes size, weight and colour when its tab gains
 * or loses selection. It also reports where its text sits horizontally, so the indicator can fit
 * the text instead of the whole view. Colours come from initView and can be replaced through the
 * setters. The margin flag changes only the reported right edge.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ParkHomePagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    /**
     * initView assigns this same value again in the constructor, so setmNormalColor is the only
     * way to get a different normal colour.
     */
    private int mNormalColor = Color.parseColor("#666666");
    private int mSelectedColor;
    /**
     * When true, getContentRight adds the view's right margin, which widens the span reported to
     * the indicator.
     */
    private boolean isSetMargin = false;

    public void setSetMargin(boolean setMargin) {
        isSetMargin = setMargin;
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
        // The selected tab shows 18 sp bold text in mSelectedColor, and onDeselected goes back to
        // 16 sp regular. The text therefore widens on selection, and the content bounds measured
        // with the current paint widen with it.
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

    public ParkHomePagerTitleView(Context context) {
        super(context);
        initView(context);

    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#666666");
        mSelectedColor = Color.parseColor("#1E1E1E");
    }

    @Override
    public int getContentLeft() {
        // This measures the drawn text and returns its left edge when centred in the view.
        // Example: left 100, width 200 and text width 60 give 100 + 100 - 30 = 170.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();
        return getLeft() + getWidth() / 2 - textWidth / 2 ;
    }

    @Override
    public int getContentRight() {
        // The margin is added only if the layout params carry margins; otherwise it stays 0 and
        // the result equals the else branch. Example: left 100, width 200, text 60 and right
        // margin 12 give 100 + 100 + 30 + 12 = 242.
        if (isSetMargin) {
            Rect bound = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
            int textWidth = bound.width();
            int margin = 0;
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                margin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).rightMargin;
            }
            return getLeft() + getWidth() / 2 + textWidth / 2 + margin;
        } else {
            Rect bound = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
            int textWidth = bound.width();
            return getLeft() + getWidth() / 2 + textWidth / 2 ;
        }
    }


    @Override
    public int getContentTop() {
        // Top and bottom both return 0, so only horizontal bounds are supplied.
        return 0;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }
}
