/*
 * Reserves mDividerWidth px after each item of a linear list and paints it as a filled rect of
 * mDividerColor. getItemOffsets adds the space below each item of a vertical list, or right of it
 * in a horizontal one, and onDraw fills that same strip through drawVertical or drawHorizontal.
 * Both branch on the orientation fixed in the constructor, so the painted line lands in the gap
 * they reserve, including after the last item.
 */
package com.eltaria.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of dividerWidth px and dividerColor after every item of a linear list: below each
 * item of a vertical list, right of each item of a horizontal one.
 */
public class LinearDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    //分割线宽
    private int mDividerWidth = 2;
    //分割线颜色
    private int mDividerColor = Color.DKGRAY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearDivider(Context context, int orientation) {
        this(context, orientation, 2, Color.DKGRAY);
    }

    public LinearDivider(Context context, int orientation, int dividerWidth, @ColorInt int dividerColor) {
        // Any other value is rejected here, so later branches can treat every non-vertical
        // orientation as horizontal.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        mDividerWidth = dividerWidth;
        mDividerColor = dividerColor;
        // The paint takes its color once, at construction; onDraw only reuses it.
        mPaint.setColor(mDividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerWidth);
        } else {
            outRect.set(0, 0, mDividerWidth, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A zero or negative width paints nothing, though getItemOffsets still applies the width
        // as an offset.
        if (mDividerWidth <= 0) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //竖直列表: the line spans the list's width inside its padding
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the rounded translation keeps the line under an item while it animates:
            // bottom 300, margin 4 and translation -10.4 give a line from 294 to 296 at width 2.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + mDividerWidth, mPaint);
        }
    }

    //水平列表: the line spans the list's height inside its padding
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as drawVertical turned sideways: the line follows the item's right edge, margin
            // and horizontal translation.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            canvas.drawRect(left, top, left + mDividerWidth, bottom, mPaint);
        }
    }
}
