package com.eltaria.widget.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The A-Z index down the right edge of a sorted list. Touching or dragging over it reports the
 * letter under the finger (each letter once per change) and shows that letter large in a bubble
 * left of the bar, which bulges out around the finger.
 */
public class AZWaveSideBarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    private OnLetterChangeListener onLetterChangeListener;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private final float bubbleRadius;
    //当前选中的字母, -1 while not touched
    private int choose = -1;
    private float touchY;

    public AZWaveSideBarView(Context context) {
        this(context, null);
    }

    public AZWaveSideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZWaveSideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barWidth = dp2px(24);
        bubbleRadius = dp2px(28);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        bubblePaint.setColor(Color.parseColor("#7C63FB"));
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerX = getWidth() - barWidth / 2f;
        Paint.FontMetrics fm = letterPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            float x = centerX;
            if (choose >= 0) {
                // letters near the finger move left, most at the finger, making the wave
                float distance = Math.abs(centerY - touchY);
                float reach = itemHeight * 4;
                if (distance < reach) {
                    x -= (1 - distance / reach) * barWidth;
                }
            }
            letterPaint.setColor(i == choose ? Color.parseColor("#7C63FB") : Color.parseColor("#808080"));
            letterPaint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], x, centerY - (fm.ascent + fm.descent) / 2f, letterPaint);
        }
        if (choose >= 0) {
            float bubbleX = getWidth() - barWidth * 2 - bubbleRadius;
            float bubbleY = Math.max(bubbleRadius, Math.min(getHeight() - bubbleRadius, touchY));
            canvas.drawCircle(bubbleX, bubbleY, bubbleRadius, bubblePaint);
            Paint.FontMetrics bfm = bubbleTextPaint.getFontMetrics();
            canvas.drawText(LETTERS[choose], bubbleX, bubbleY - (bfm.ascent + bfm.descent) / 2f, bubbleTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && event.getX() < getWidth() - barWidth) {
            // only the bar itself takes a touch; the rest of the view is for the bubble
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                int index = (int) ((touchY - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != choose) {
                    choose = index;
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
