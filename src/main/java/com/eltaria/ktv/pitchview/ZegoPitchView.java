package com.eltaria.ktv.pitchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 演唱时的音高线区域：画出五线谱背景（颜色取自 ZegoPitchViewUIConfig 的默认配置）
 */
public class ZegoPitchView extends View {

    private static final int STAFF_LINES = 5;

    private final ZegoPitchViewUIConfig uiConfig = ZegoPitchViewHelper.getConfigBuilder().build();
    private final Paint staffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZegoPitchView(Context context) {
        this(context, null);
    }

    public ZegoPitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZegoPitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        staffPaint.setColor(uiConfig.getStaffColor());
        staffPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = getHeight() / (float) (STAFF_LINES + 1);
        for (int i = 1; i <= STAFF_LINES; i++) {
            canvas.drawLine(0, gap * i, getWidth(), gap * i, staffPaint);
        }
    }
}
