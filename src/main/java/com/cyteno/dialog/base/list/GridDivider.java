/*
 * Item decoration that spaces a grid and paints that spacing in a fill colour. getItemOffsets
 * decides each cell's gap from its column and row, and onDraw paints strips of the same width
 * under and to the right of every visible child. The layout manager must be a GridLayoutManager
 * because of the cast, and getSpace exposes the gap width through IDivider.
 */
package com.cyteno.dialog.base.list;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDivider extends RecyclerView.ItemDecoration implements IDivider{
    private int space;
    private int color;
    private Paint mPaint;

    /**
     * The default gap is 1 pixel. The colour is transparent, so the space is reserved but nothing
     * visible is drawn.
     */
    public GridDivider(){
        this(1);
    }

    public GridDivider(int space){
        this(space,Color.TRANSPARENT);
    }

    /**
     * The paint is built once here, so the colour and width given to the constructor are fixed for
     * this decoration's lifetime.
     */
    public GridDivider(int space, @ColorInt int color){
        this.space=space;
        this.color=color;
        initPaint();
    }

    private void initPaint(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    /**
     * Worked example with spanCount 3 and space 10, so half is 5. Position 0 gets (0,0,5,0),
     * position 1 gets (5,0,5,0) and position 2 gets (5,0,0,0). Position 4 is in row two, middle
     * column, and gets (5,10,5,0). Odd spaces round down in half, so space 3 gives side gaps of 1.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 最简单粗暴的思想：计算出每个item上下左右需要的边距 最后再统一绘制
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        //每行item数
        int spanCount = layoutManager.getSpanCount();
        //总边距是spacing，均分到两端的话就是half
        int half = space / 2;
        int itemPosition = parent.getChildAdapterPosition(view);
        //第一行item没有top
        if (itemPosition < spanCount) {
            //第一列item没有left
            if (itemPosition % spanCount == 0) {
                outRect.set(0, 0, half, 0);
            } else if (itemPosition % spanCount == spanCount - 1) {
                //最后一列item没有right
                outRect.set(half, 0, 0, 0);
            } else {
                outRect.set(half, 0, half, 0);
            }
        } else {
            //第一列item没有left
            if (itemPosition % spanCount == 0) {
                outRect.set(0, space, half, 0);
            } else if (itemPosition % spanCount == spanCount - 1) {
                //最后一列item没有right
                outRect.set(half, space, 0, 0);
            } else {
                outRect.set(half, space, half, 0);
            }
        }
    }

    @Override
    public int getSpace() {
        return space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        draw(c, parent);
    }

    /**
     * For each child, one strip starts below its bottom margin and spans the child's width. A
     * second strip starts after its right margin and runs from the top to bottom plus space, so
     * the two strips meet at the corner.
     */
    private void draw(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            left = child.getLeft();
            right = child.getRight();
            top = child.getBottom() + params.bottomMargin;
            bottom = top + space;
            if (mPaint != null){
                canvas.drawRect(left, top, right, bottom, mPaint);
            }

            top = child.getTop();
            bottom = child.getBottom() + space;
            left = child.getRight() + params.rightMargin;
            right = left + space;
            if (mPaint != null){
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }

    }
}
