/*
 * A pager-indicator tab title view that centers a single line of text. Selection switches the text
 * to bold in the darker color and deselection back to regular in the normal color, both at 18sp.
 * onEnter and onLeave do nothing, so there is no gradual transition. getContentLeft and
 * getContentRight return the text's measured horizontal span centered in the view, and the top and
 * bottom bounds are 0.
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

public class BoldTransitionPagerTitleView extends androidx.appcompat.widget.AppCompatTextView implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    private int mNormalColor = Color.parseColor("#595959");

    public BoldTransitionPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Sets the starting colors; the setters below can replace them later.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#595959");
        mSelectedColor = Color.parseColor("#2A2A2A");
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /**
     * The size is set again on every selection, even though it never differs between states here.
     */
    @Override
    public void onSelected(int index, int totalCount) {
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
     * Text bounds are measured on each call, so the result follows the current typeface. A bold
     * selected title reports a wider span than the same text in regular weight.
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
     * Mirrors getContentLeft. For example, left 0, width 120 and text width 50 give 60 + 25 = 85.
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

    /**
     * Read only by onDeselected, so a change shows on the next deselection.
     */
    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }
}
