package com.eltaria.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * A GradientLinePagerIndicator whose line (lineWidth long) starts at the centre of the title and
 * is moved by the x offset, e.g. -lineWidth / 2 centres it under the title.
 */
public class PkGradientLinePagerIndicator extends GradientLinePagerIndicator {

    public PkGradientLinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected float lineLeft(PositionData data) {
        return data.horizontalCenter() + getXOffset();
    }

    @Override
    protected float lineRight(PositionData data) {
        return lineLeft(data) + getLineWidth();
    }
}
