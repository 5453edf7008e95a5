/*
 * Rounded image view whose measured size ignores the image: the width is the width spec's size
 * whatever its mode, and the height is derived from that width.
 */
package com.eltaria.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 适应宽度，高度按宽度的固定比例（50/365）计算的ImageView
 */
public class FixRoundImageView extends RoundRectImageView {

    public FixRoundImageView(Context context) {
        super(context);
    }

    public FixRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measurement runs first and its result is then overwritten, so neither the
        // drawable size nor the height spec affects the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer math truncates: a 730 px width gives 730 * 50 / 365 = 100 px, and a 400 px width
        // gives 54 px.
        int height = MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * 50 / 365, MeasureSpec.EXACTLY);
        setMeasuredDimension(
                View.MeasureSpec.getSize(widthMeasureSpec), height
        );
    }
}
