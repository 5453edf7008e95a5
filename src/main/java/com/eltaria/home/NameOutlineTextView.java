/*
 * Draws its text as a white fill over a thick colored stroke, giving an outlined bold label.
 * onDraw paints the same string twice at the left edge on the baseline, stroke first, so the fill
 * covers the inner half of the stroke and leaves the outline showing.
 */
package com.eltaria.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NameOutlineTextView extends AppCompatTextView {

    private Paint strokePaint, textPaint;

    public NameOutlineTextView(Context context) {
        super(context);
        init();
    }

    public NameOutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NameOutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so the paints are created once per view; the stroke is 5
     * pixels wide.
     */
    private void init() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
        strokePaint.setColor(0xFFFF425C);
        strokePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);

        setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    /**
     * super.onDraw is not called, so the text is drawn only by these two passes at x = 0; size and
     * typeface are copied on each draw so setTextSize and setTypeface changes show up.
     */
    @Override
    public void onDraw(Canvas canvas) {
        strokePaint.setTextSize(getTextSize());
        strokePaint.setTypeface(getTypeface());
        canvas.drawText(getText().toString(), 0, getBaseline(), strokePaint);

        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());
        canvas.drawText(getText().toString(), 0, getBaseline(), textPaint);
    }
}
