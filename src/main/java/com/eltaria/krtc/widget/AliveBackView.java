package com.eltaria.krtc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 活体检测时盖在相机预览上的遮罩：整块白底，中间挖出一个圆，人脸在圆里露出来
 */
public class AliveBackView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float centerX;
    private float centerY;
    private float radius;

    public AliveBackView(Context context) {
        this(context, null);
    }

    public AliveBackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliveBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置圆孔的圆心与半径（像素）
     */
    public void setCircle(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (radius > 0) {
            path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
