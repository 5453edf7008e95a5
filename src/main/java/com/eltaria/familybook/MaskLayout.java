/*
 * Draws a half-transparent black overlay over the lower part of its children, to show upload
 * progress. The overlay shrinks from the top as progress grows. Each constructor runs init to
 * prepare the paint. setProgress stores the value and requests a redraw, and dispatchDraw paints
 * the overlay after the children so it sits on top.
 */
package com.eltaria.familybook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MaskLayout extends FrameLayout {

    private Paint paintProgress;
    private int progress;

    public MaskLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public MaskLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MaskLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        // Alpha 0x80 over black gives roughly half opacity.
        paintProgress.setColor(Color.parseColor("#80000000"));
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();

        // The overlay starts at height * progress / 100. With height 200 and progress 30 it covers
        // y 60 to 200; at 0 it covers everything and at 100 nothing.
        canvas.drawRect(0, getHeight() * progress / 100, getWidth(), getHeight(), paintProgress);

        canvas.restore();
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called off the UI thread.
        postInvalidate();
    }
}
