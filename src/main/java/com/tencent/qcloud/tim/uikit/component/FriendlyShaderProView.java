/*
 * Draws its image only across a left-hand fraction of its width, set by a 0–100 progress value,
 * which makes the image act as a fill bar. onSizeChanged records the size that onDraw uses, and
 * setProgress triggers a redraw.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class FriendlyShaderProView extends AppCompatImageView {
    private int progress;

    private int mWidth;
    private int mHeight;

    public FriendlyShaderProView(Context context) {
        super(context);
    }

    public FriendlyShaderProView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Clip width is progress percent of the view width. For example, width 200 and progress 45
        // give 200 × 45 / 100 = 90, so only x 0–90 is drawn. Before the first size change mWidth
        // is 0 and nothing shows.
        float now = mWidth * progress * 1.0f / 100f;
        canvas.clipRect(0, 0, now, mHeight);
        super.onDraw(canvas);
        canvas.restore();

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is cached here because onDraw needs it for the clip rectangle.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setProgress(int closeness) {
        progress=closeness;
        invalidate();
    }




}
