package com.cyteno.media.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop frame drawn over the picture: the area outside the frame is dimmed, the frame and an
 * optional 3x3 grid are drawn on top. The frame is the largest rectangle of the target aspect
 * ratio that fits the view with a margin.
 */
public class OverlayView extends View {
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private int dimColor = Color.parseColor("#99000000");
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private float targetAspectRatio;
    private Runnable onCropRectChanged;

    public OverlayView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#80FFFFFF"));
        gridPaint.setStrokeWidth(1);
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        this.showCropGrid = show;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        this.showCropFrame = show;
        invalidate();
    }

    /** Width over height of the frame; 0 or less uses the whole view. */
    public void setTargetAspectRatio(float ratio) {
        this.targetAspectRatio = ratio;
        updateCropRect();
    }

    public RectF getCropViewRect() {
        return cropRect;
    }

    void setOnCropRectChanged(Runnable listener) {
        this.onCropRectChanged = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    private void updateCropRect() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float margin = 16 * getResources().getDisplayMetrics().density;
        float availW = w - 2 * margin;
        float availH = h - 2 * margin;
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : availW / availH;
        float cw = availW;
        float ch = cw / ratio;
        if (ch > availH) {
            ch = availH;
            cw = ch * ratio;
        }
        float left = (w - cw) / 2;
        float top = (h - ch) / 2;
        cropRect.set(left, top, left + cw, top + ch);
        invalidate();
        if (onCropRectChanged != null) {
            onCropRectChanged.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(cropRect, Path.Direction.CW);
        Paint dim = new Paint();
        dim.setColor(dimColor);
        canvas.drawPath(dimPath, dim);
        if (showCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropRect, framePaint);
        }
    }
}
