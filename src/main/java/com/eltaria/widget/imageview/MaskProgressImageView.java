package com.eltaria.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners and an upload mask: below 100 a translucent dark mask covers the
 * part not yet done (from the top, (100 - progress)% of the height) and the tips text, or the
 * progress in percent, is shown in the middle. At 100 the image shows plainly.
 */
public class MaskProgressImageView extends AppCompatImageView {
    private static final int MASK_COLOR = 0x80000000;

    private int progress = 100;
    private String tips;
    //左侧两角与右侧两角的圆角
    private float leftRadius;
    private float rightRadius;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];

    public MaskProgressImageView(Context context) {
        this(context, null);
    }

    public MaskProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(MASK_COLOR);
        maskPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * @param progress 0..100; values outside are clamped
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Text shown on the mask instead of the percentage, e.g. "＋3" on the last cell of a grid.
     */
    public void setTips(String tips) {
        this.tips = tips;
        invalidate();
    }

    //四个角相同的圆角
    public void setRadius(float radius) {
        leftRadius = radius;
        rightRadius = radius;
        invalidate();
    }

    public void setLeftRadius(float radius) {
        leftRadius = radius;
        invalidate();
    }

    public void setRightRadius(float radius) {
        rightRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        boolean clip = leftRadius > 0 || rightRadius > 0;
        int save = canvas.save();
        if (clip) {
            // top-left, top-right, bottom-right, bottom-left
            radii[0] = radii[1] = leftRadius;
            radii[2] = radii[3] = rightRadius;
            radii[4] = radii[5] = rightRadius;
            radii[6] = radii[7] = leftRadius;
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (progress < 100) {
            float maskBottom = getHeight() * (100 - progress) / 100f;
            canvas.drawRect(0, 0, getWidth(), maskBottom, maskPaint);
            String text = !TextUtils.isEmpty(tips) ? tips : progress + "%";
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
        canvas.restoreToCount(save);
    }
}
