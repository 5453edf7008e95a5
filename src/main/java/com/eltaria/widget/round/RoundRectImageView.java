/*
 * Image view that draws its image into an offscreen layer in onDraw and hands that layer to
 * RoundRectHelper to mask, cut to rounded corners and outline. Each constructor builds the helper
 * from the XML attributes. onSizeChanged and every invalidate call rebuild the helper's path and
 * hit region. The setters change the helper and then call invalidate, so the new shape is built
 * before the next draw.
 */
package com.eltaria.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectImageView extends AppCompatImageView {

    private RoundRectHelper roundRectHelper;

    public RoundRectImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundRectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * This override and onMeasure only delegate to the superclass.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context, AttributeSet attrs) {
        roundRectHelper = new RoundRectHelper(this, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down outside the rounded region returns false, so this view receives none of that
        // gesture's later events.
        if (roundRectHelper.dispatchTouchEvent(ev)) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    public float getRadius() {
        return roundRectHelper.getRadius();
    }

    @Override
    public void invalidate() {
        // The field is null while the superclass constructor runs, before init assigns it, so the
        // rebuild is skipped in that case.
        if (roundRectHelper != null) {
            roundRectHelper.refreshRegion(this, getWidth(), getHeight());
        }
        super.invalidate();
    }

    /**
     * View.draw paints the background before onDraw, so the background lies outside this layer and
     * is not cut. Only the image content and what the helper adds are clipped.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.saveLayer(null, null);

        super.onDraw(canvas);
        roundRectHelper.onDrawClip(this, canvas);
        canvas.restore();
    }

    /**
     * 注意必须调用此方法，否则圆角框无效
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundRectHelper.onSizeChanged(this, w, h, oldw, oldh);
    }

    /**
     * Each per-side setter sets the two corners on that side, giving each corner equal x and y
     * radii.
     */
    public void setBottomRadius(int radius) {
        roundRectHelper.setRadiusBottomLeft(radius);
        roundRectHelper.setRadiusBottomRight(radius);
        invalidate();
    }

    public void setLeftRadius(int radius) {
        roundRectHelper.setRadiusTopLeft(radius);
        roundRectHelper.setRadiusBottomLeft(radius);
        invalidate();
    }

    public void setMaskColor(@ColorInt int maskColor) {
        roundRectHelper.setMaskColor(maskColor);
        invalidate();
    }

    /**
     * The array replaces the helper's own array. It needs 8 values in top-left, top-right,
     * bottom-right, bottom-left x/y order.
     */
    public void setRadius(float[] radii) {
        roundRectHelper.setRadii(radii);
        invalidate();
    }

    public void setRadius(int radius) {
        roundRectHelper.setRadius(radius);
        invalidate();
    }

    public void setRightRadius(int radius) {
        roundRectHelper.setRadiusTopRight(radius);
        roundRectHelper.setRadiusBottomRight(radius);
        invalidate();
    }

    /**
     * 描边宽度需大于0（xml 中的 app:stroke_width 或 setStrokeWidth）才会绘制描边
     */
    public void setStrokeColor(@ColorInt int strokeColor) {
        roundRectHelper.setStrokeColor(strokeColor);
        invalidate();
    }

    /**
     * A width of 0 or less turns the stroke off whatever its color.
     */
    public void setStrokeWidth(float width) {
        roundRectHelper.setStrokeWidth(width);
        invalidate();
    }

    public void setTopRadius(int radius) {
        roundRectHelper.setRadiusTopLeft(radius);
        roundRectHelper.setRadiusTopRight(radius);
        invalidate();
    }
}
