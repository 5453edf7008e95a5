package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Tab title of the live room decoration panel: the selected tab is bold and white, the others
 * translucent white.
 */
public class LiveDecorationPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    private int mNormalColor;

    public LiveDecorationPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        mNormalColor = Color.parseColor("#99FFFFFF");
        mSelectedColor = Color.parseColor("#FFFFFF");
    }

    /**
     * 进入相对位置
     *
     * @param index             索引
     * @param totalCount        总量
     * @param enterPercent      进入百分比
     * @param leftToRight       是否从左到右滚动
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }



    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // The indicator width is the measured text width, centred in the view. For example, left
        // 100, width 80 and text 40 give 120 to 160.
        Rect textBound = new Rect();
        int textWidth = 0;
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBound);
        textWidth = textBound.width();
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect textBound = new Rect();
        int textWidth = 0;
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBound);
        textWidth = textBound.width();
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    /**
     * Top and bottom are always 0, so only the horizontal extent is meaningful to the indicator.
     */
    @Override
    public int getContentTop() {
        return 0;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    /**
     * 选中
     *
     * @param index      索引
     * @param totalCount 总量
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(14);
        setTypeface(Typeface.DEFAULT_BOLD);

        setTextColor(mSelectedColor);
    }

    /**
     * 取消选中
     *
     * @param index      索引
     * @param totalCount 总量
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(14);
        setTypeface(Typeface.DEFAULT);

        setTextColor(mNormalColor);
    }
}
