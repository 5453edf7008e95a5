/*
 * Image view that paints an opaque white rectangle over the part of the image not yet reached by
 * upload progress, so the picture is revealed left to right as progress goes from 0 to 100.
 * setProgress stores the percentage and requests a redraw, and onDraw reads it after the image
 * itself has been drawn.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltaria.util.log.LogUtil;

public class UploadProImageView extends AppCompatImageView {
    private int progress = 0;

    public UploadProImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadProImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UploadProImageView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        Path path = new Path();
        LogUtil.d("UploadProImageView progress: " + progress);
        // The left edge is progress percent of the width: progress 40 on a 200 px view covers 80
        // to 200, and at 100 the rectangle is empty.
        path.addRect(progress * 1.0f / 100 * getWidth(), 0, getWidth(), getHeight(), Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        try {
            // The calling thread waits 20 ms before the redraw is posted, and an interrupt skips
            // the redraw.
            Thread.sleep(20);
            postInvalidate();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
