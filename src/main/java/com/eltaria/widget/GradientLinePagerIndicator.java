package com.eltaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The tab underline with a left-to-right colour gradient. The line is placed like
 * LinePagerIndicator's (by mode) and follows the pager's scrolling.
 */
public class GradientLinePagerIndicator extends LinePagerIndicator {
    private static final int START_COLOR = Color.parseColor("#B69CFF");
    private static final int END_COLOR = Color.parseColor("#7C63FB");

    private List<PositionData> positionDataList;
    private final RectF lineRect = new RectF();

    public GradientLinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        super.onPositionDataProvide(dataList);
        positionDataList = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        int last = positionDataList.size() - 1;
        PositionData current = positionDataList.get(Math.max(0, Math.min(position, last)));
        PositionData next = positionDataList.get(Math.max(0, Math.min(position + 1, last)));
        float startLeft = lineLeft(current);
        float startRight = lineRight(current);
        lineRect.left = startLeft + (lineLeft(next) - startLeft) * positionOffset;
        lineRect.right = startRight + (lineRight(next) - startRight) * positionOffset;
        lineRect.top = getHeight() - getLineHeight() - getYOffset();
        lineRect.bottom = getHeight() - getYOffset();
        invalidate();
    }

    /**
     * The line's left edge under a title.
     */
    protected float lineLeft(PositionData data) {
        if (getMode() == MODE_WRAP_CONTENT) {
            return data.mContentLeft + getXOffset();
        } else if (getMode() == MODE_EXACTLY) {
            return data.mLeft + (data.width() - getLineWidth()) / 2;
        }
        return data.mLeft + getXOffset();
    }

    /**
     * The line's right edge under a title.
     */
    protected float lineRight(PositionData data) {
        if (getMode() == MODE_WRAP_CONTENT) {
            return data.mContentRight - getXOffset();
        } else if (getMode() == MODE_EXACTLY) {
            return data.mLeft + (data.width() + getLineWidth()) / 2;
        }
        return data.mRight - getXOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineRect.isEmpty()) {
            return;
        }
        Paint paint = getPaint();
        paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0,
                START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(lineRect, getRoundRadius(), getRoundRadius(), paint);
    }
}
