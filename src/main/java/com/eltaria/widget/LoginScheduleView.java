package com.eltaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 注册进度: the steps of filling in a new account's profile as a row of bars, the done ones
 * (up to and including the current step) highlighted.
 */
public class LoginScheduleView extends View {
    //资料填写的总步数
    private static final int STEP_COUNT = 5;
    private static final int DONE_COLOR = Color.parseColor("#7C63FB");
    private static final int TODO_COLOR = Color.parseColor("#E3E3E3");

    private int step;
    private final float gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LoginScheduleView(Context context) {
        this(context, null);
    }

    public LoginScheduleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    }

    /**
     * @param step the current step, 1 to 5
     */
    public void initView(Context context, int step) {
        this.step = step;
        invalidate();
    }

    /** A thin bar: as wide as it is given, 4dp high unless its height is set. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float barWidth = (width - gap * (STEP_COUNT - 1)) / STEP_COUNT;
        float radius = height / 2f;
        for (int i = 0; i < STEP_COUNT; i++) {
            float left = getPaddingLeft() + i * (barWidth + gap);
            rect.set(left, getPaddingTop(), left + barWidth, getPaddingTop() + height);
            paint.setColor(i < step ? DONE_COLOR : TODO_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
