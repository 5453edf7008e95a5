/*
 * Draws a small badge: a filled oval or rounded rectangle, an optional outline, and a line of text
 * centered inside it. Style values start from the DEFAULT_ constants and may be replaced by
 * FlagView XML attributes in init; refreshPaint then builds three Paint objects from them. onDraw
 * paints the fill, then the outline, then the text, each over the whole view bounds. Setters that
 * change a paint property rebuild only that Paint inside a posted Runnable before invalidating,
 * while setters for shape, text and radii just schedule a redraw, because onDraw reads those
 * fields directly.
 */
package com.eltaria.widget.flag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.eltaria.widget.R;

public class FlagView extends View {

    private static final int DEFAULT_SHAPE = FlagShape.OVAL;
    @ColorInt
    private static final int DEFAULT_SOLID_COLOR = Color.RED;
    @ColorInt
    private static final int DEFAULT_STROKE_COLOR = Color.TRANSPARENT;
    @ColorInt
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_RADIUS = 0;
    /**
     * A value in sp units; init converts it to pixels before any XML attribute is read.
     */
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_STROKE_WIDTH = 0;
    private static final String DEFAULT_TEXT = "";

    /**
     * The refresh methods replace these with new instances, and onDraw uses whichever instances
     * are current.
     */
    private Paint solidPaint;
    private Paint strokePaint;
    private Paint textPaint;

    private int shape = DEFAULT_SHAPE;
    @ColorInt
    private int solidColor = DEFAULT_SOLID_COLOR;
    @ColorInt
    private int strokeColor = DEFAULT_STROKE_COLOR;
    @ColorInt
    private int textColor = DEFAULT_TEXT_COLOR;
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private int xRadius = DEFAULT_RADIUS;
    private int yRadius = DEFAULT_RADIUS;
    /**
     * Holds pixels once init has run; setTextSize stores its argument without converting it.
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    private String text = DEFAULT_TEXT;

    public FlagView(Context context) {
        super(context);
        init(context, null);
    }

    public FlagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Fills the full view bounds with solidPaint. A shape value other than OVAL or RECTANGLE draws
     * nothing, and for RECTANGLE zero radii give square corners.
     */
    private void drawBackgroundShape(Canvas canvas) {
        canvas.save();
        switch (shape) {
            case FlagShape.OVAL:
                canvas.drawOval(new RectF(0, 0, getWidth(), getHeight()), solidPaint);
                break;
            case FlagShape.RECTANGLE:
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), xRadius, yRadius, solidPaint);
                break;
        }
    }

    /**
     * Draws the outline over the fill, using the same bounds and corner radii. It is skipped
     * entirely when the width is zero or negative, and the default width is zero.
     */
    private void drawStrokeShape(Canvas canvas) {
        //未设置边框大小
        if (strokeWidth <= 0) {
            return;
        }
        canvas.save();
        switch (shape) {
            case FlagShape.OVAL:
                canvas.drawOval(new RectF(0, 0, getWidth(), getHeight()), strokePaint);
                break;
            case FlagShape.RECTANGLE:
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), xRadius, yRadius, strokePaint);
                break;
        }
    }

    private void drawText(Canvas canvas) {
        canvas.save();
        // This is the horizontal center for the CENTER-aligned text paint. The subtraction and
        // halving use integer math, so a 41 px wide view with no padding gives 20.
        float x = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Gives a baseline that centers the text vertically. Ascent is negative, so with a height
        // of 40, an ascent of -10 and a descent of 3 the baseline is (40 - 3 + 10) / 2 = 23.5.
        float y = (getHeight() + -fontMetrics.descent + -fontMetrics.ascent) / 2;
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * Converts the sp default to pixels first, so an XML textsize, which is read as pixels,
     * replaces it directly. Paints are built last, after every field has its final value.
     */
    private void init(Context context, AttributeSet attrs) {
        textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textSize,
                getResources().getDisplayMetrics()
        );
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.FlagView);
            shape = t.getInt(R.styleable.FlagView_flagview_shape, shape);
            solidColor = t.getColor(R.styleable.FlagView_flagview_solid_color, solidColor);
            strokeColor = t.getColor(R.styleable.FlagView_flagview_stroke_color, strokeColor);
            strokeWidth = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_stroke_width, strokeWidth);
            // flagview_radius is the fallback for both axes, so x_radius or y_radius overrides
            // only its own axis.
            int radius = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_radius, DEFAULT_RADIUS);
            xRadius = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_x_radius, radius);
            yRadius = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_y_radius, radius);
            textSize = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_textsize, textSize);
            textColor = t.getColor(R.styleable.FlagView_flagview_textcolor, textColor);
            String flagViewText = t.getString(R.styleable.FlagView_flagview_text);
            // When the text attribute is missing, the empty default is kept instead of storing
            // null.
            if (flagViewText != null) {
                text = flagViewText;
            }
            t.recycle();
        }
        refreshPaint();
    }

    private void refreshPaint() {
        refreshSolidPaint();
        refreshStrokePaint();
        refreshTextPaint();
    }

    private void refreshSolidPaint() {
        solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidPaint.setStyle(Paint.Style.FILL);
        solidPaint.setColor(solidColor);
    }

    private void refreshStrokePaint() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE style centers a line of width strokeWidth on the edge of the shape.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    private void refreshTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Drawing order matters: the outline goes over the fill, and the text goes over both.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackgroundShape(canvas);
        drawStrokeShape(canvas);
        drawText(canvas);
    }


    /**
     * Only a redraw is needed because onDraw reads shape directly; postInvalidate lets this be
     * called from any thread.
     */
    public void setShape(@FlagShape int shape) {
        this.shape = shape;
        postInvalidate();
    }

    /**
     * The color is stored immediately, but solidPaint is rebuilt in a Runnable posted to the UI
     * thread, so the change appears on a later frame rather than within this call.
     */
    public void setSolidColor(@ColorInt int solidColor) {
        this.solidColor = solidColor;
        post(new Runnable() {
            @Override
            public void run() {
                refreshSolidPaint();
                invalidate();
            }
        });
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        post(new Runnable() {
            @Override
            public void run() {
                refreshStrokePaint();
                invalidate();
            }
        });
    }

    /**
     * Takes a width in pixels; a value of zero or less makes drawStrokeShape skip the outline.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        post(new Runnable() {
            @Override
            public void run() {
                refreshStrokePaint();
                invalidate();
            }
        });
    }

    /**
     * onDraw reads the text directly, so only a redraw is scheduled.
     */
    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        post(new Runnable() {
            @Override
            public void run() {
                refreshTextPaint();
                invalidate();
            }
        });
    }

    /**
     * Expects pixels, unlike the sp default that init converts.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        post(new Runnable() {
            @Override
            public void run() {
                refreshTextPaint();
                invalidate();
            }
        });
    }

    /**
     * Sets a corner radius in pixels, used only when the shape is RECTANGLE.
     */
    public void setxRadius(int xRadius) {
        this.xRadius = xRadius;
        postInvalidate();
    }

    public void setyRadius(int yRadius) {
        this.yRadius = yRadius;
        postInvalidate();
    }
}
