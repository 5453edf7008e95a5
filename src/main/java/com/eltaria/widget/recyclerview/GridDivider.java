package com.eltaria.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space of space px between the columns and between the rows of a GridLayoutManager list, none
 * at the outer edges, painted in color (transparent paints nothing). Items spanning the whole row
 * (headers, footers) get no space at their sides.
 */
public class GridDivider extends RecyclerView.ItemDecoration {
    private final int space;
    private final int color;
    private final Paint mPaint;

    public GridDivider() {
        this(1);
    }

    public GridDivider(int space) {
        this(space, Color.TRANSPARENT);
    }

    public GridDivider(int space, @ColorInt int color) {
        this.space = space;
        this.color = color;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        int spanSize = lookup.getSpanSize(position);
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        int row = lookup.getSpanGroupIndex(position, spanCount);
        if (spanSize >= spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Each column gives up the same width: with 3 columns and space 9, the left/right offsets
        // are 0/6, 3/3 and 6/0, so every gap is 9 and every item keeps the same width.
        int left = spanIndex * space / spanCount;
        int right = space - (spanIndex + spanSize) * space / spanCount;
        //第一行没有top
        int top = row == firstGridRow(lookup, spanCount, state) ? 0 : space;
        outRect.set(left, top, right, 0);
    }

    /**
     * The row of the first item that is not full width, so the grid below a header starts flush.
     */
    private int firstGridRow(GridLayoutManager.SpanSizeLookup lookup, int spanCount, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            if (lookup.getSpanSize(i) < spanCount) {
                return lookup.getSpanGroupIndex(i, spanCount);
            }
        }
        return 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (color == Color.TRANSPARENT || space <= 0) {
            return;
        }
        // paints the space below and right of each visible child
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + space, mPaint);

            top = child.getTop();
            int bottom = child.getBottom() + space;
            left = child.getRight() + params.rightMargin;
            c.drawRect(left, top, left + space, bottom, mPaint);
        }
    }
}
