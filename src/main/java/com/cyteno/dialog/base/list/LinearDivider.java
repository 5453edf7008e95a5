/*
 * Divider for linear lists that reserves mDividerWidth after every item and draws a coloured line
 * in that gap. getItemOffsets sets the gap, while onDraw builds a ShapeDrawable on first use and
 * hands it to DividerItemDecoration, which then does the per-item drawing. Orientation is compared
 * with LinearLayoutManager.VERTICAL. Any other value is treated as horizontal.
 */
package com.cyteno.dialog.base.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearDivider extends DividerItemDecoration implements IDivider{
    /**
     * This is a copy of the orientation given to the base class, used here for both the offsets
     * and the line direction.
     */
    private int mOrientation;
    //分割线宽
    private int mDividerWidth = 2;
    //分割线颜色
    private int mDividerColor = Color.DKGRAY;
    private ShapeDrawable shapeDrawable;

    public LinearDivider(Context context, int orientation) {
        super(context, orientation);
        mOrientation = orientation;
    }

    public LinearDivider(Context context, int orientation, int dividerWidth, int dividerColor) {
        super(context, orientation);
        mOrientation = orientation;
        mDividerWidth = dividerWidth;
        mDividerColor = dividerColor;
    }

    @Override
    public int getSpace() {
        return mDividerWidth;
    }

    /**
     * Only the bottom edge (vertical) or the right edge (horizontal) gets space, so the last item
     * also gets a trailing gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL){
            outRect.set(0, 0, 0, mDividerWidth);
        }else {
            outRect.set(0, 0, mDividerWidth, 0);
        }
    }

    /**
     * The line length is the parent's width for vertical lists and its height for horizontal ones,
     * measured at the first draw.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int length = 0;
        if (mOrientation == LinearLayoutManager.VERTICAL){
            length = parent.getWidth();
        }else {
            //水平的
            length = parent.getHeight();
        }
        init(length);
        super.onDraw(c, parent, state);
    }

    /**
     * Runs its body only once. The length captured here stays fixed, so later changes to the
     * parent size do not lengthen or shorten the line.
     */
    private void init(int length){
        if (shapeDrawable != null){
            return;
        }
        Shape shape= new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setColor(mDividerColor);
                paint.setStrokeWidth(mDividerWidth);
                paint.setStyle(Paint.Style.STROKE);
                if (mOrientation == LinearLayoutManager.VERTICAL){
                    // The stroke is centred in the gap. For example, width 2 draws at y=1 and
                    // covers 0 to 2.
                    canvas.drawLine(0, mDividerWidth/2, length, mDividerWidth/2, paint);
                }else {
                    canvas.drawLine(mDividerWidth/2, 0, mDividerWidth/2, length, paint);
                }
            }
        };
        shapeDrawable = new ShapeDrawable(shape);
        if (mOrientation == LinearLayoutManager.VERTICAL){
            // The intrinsic size is what the base class uses for the drawn bounds, so it must match
            // mDividerWidth.
            shapeDrawable.setIntrinsicHeight(mDividerWidth);
        }else {
            //水平的
            shapeDrawable.setIntrinsicWidth(mDividerWidth);
        }
        // This replaces the base class's default drawable, so the base onDraw now paints this
        // shape in each gap.
        setDrawable(shapeDrawable);
    }
}
