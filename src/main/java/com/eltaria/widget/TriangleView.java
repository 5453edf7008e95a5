/*
 * Fills a right triangle in a fixed blue along the view's top and right edges: onSizeChanged
 * rebuilds the path from the new width and height, and onDraw fills that path. Every constructor
 * calls init, so the paint and path exist before the first size change or draw.
 */
package com.eltaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TriangleView extends View {

    private Paint paint;
    private Path path;

    public TriangleView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * The paint is a plain fill with anti-aliasing, so the diagonal edge is smoothed.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#1C8EF6"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without the reset, each resize would add a new triangle on top of the old outline.
        path.reset();// 清除Path中的内容以允许重复使用路径
        // For a 200x100 view the corners are (0,0), (200,0) and (200,100), so the fill covers the
        // half above the diagonal from the top-left to the bottom-right corner.
        path.lineTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.close();// 闭合路径
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
}
