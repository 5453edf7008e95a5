/*
 * Draws the background of one vote option. It paints a rounded outer rectangle, then a white
 * rectangle inset by 0.5dp, so a thin border shows. On top goes a fill whose width is progress
 * times the inner width. onMeasure stores the size in mWidth and mHeight for onDraw, and setValue
 * sets progress and asks for a redraw.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltaria.R;

public class VoteTopicChildBgView extends View {
    private float progress;
    private int round;
    private int mWidth;
    private int mHeight;

    public VoteTopicChildBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds half away from zero: 0.5dp at density 3 gives 1.5 + 0.5 = 2 px, and -0.5dp gives -1.5
     * - 0.5 = -2 px.
     */
    private int dipToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f * (dpValue >= 0 ? 1 : -1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        round = dipToPx(4);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FF969799"));
        RectF rectF = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(rectF, round, round, paint);

        // Inner right and bottom edges are pulled in by the same 0.5dp inset used for the left and
        // top, so the outer colour shows as a border on all sides.
        int mWidth2 = mWidth - dipToPx(0.5f);
        int mHeight2 = mHeight - dipToPx(0.5f);


        Paint paint2 = new Paint();
        paint2.setColor(getContext().getResources().getColor(R.color.colorWhite));


        RectF rectF3 = new RectF(dipToPx(0.5f), dipToPx(0.5f), mWidth2, mHeight2);
        canvas.drawRoundRect(rectF3, round - dipToPx(0.5f), round - dipToPx(0.5f), paint2);


        if (progress > 0) {
            Paint paint3 = new Paint();
            paint3.setColor(Color.parseColor("#267C63FB"));

            // A full bar (child equal to sum gives exactly 1f) keeps its rounded right end. A
            // partial bar is clipped round px short of its end, so its right edge is square; for
            // example, width 300, progress 0.5 and round 12 draw to 150 but show only up to 138.
            if (progress == 1) {
                RectF rectF4 = new RectF(dipToPx(0.5f), dipToPx(0.5f), mWidth2 * progress, mHeight2);
                canvas.drawRoundRect(rectF4, round - dipToPx(0.5f), round - dipToPx(0.5f), paint3);
            } else {
                canvas.save();
                RectF rectF5 = new RectF(0, 0, mWidth2 * progress - round, mHeight2);
                canvas.clipRect(rectF5);
                RectF rectF6 = new RectF(dipToPx(0.5f), dipToPx(0.5f), mWidth2 * progress, mHeight2);
                canvas.drawRoundRect(rectF6, round - dipToPx(0.5f), round - dipToPx(0.5f), paint3);
                canvas.restore();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width measures as 0. Height uses the given size only under EXACTLY;
        // otherwise it is 15dp.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15f);
        } else {
            mHeight = heightSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * A sum of 0 or less leaves the previous progress unchanged but still redraws.
     */
    public void setValue(int sum, int child) {
        if (sum > 0) {
            progress = child * 1f / sum;
        }
        invalidate();
    }
}
