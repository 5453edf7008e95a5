/*
 * Single-line text view that renders its text once into an ARGB bitmap and only copies that bitmap
 * in onDraw. init resolves text, colour and size from attributes. Each setter and each selection
 * change updates the paint and calls recreatBitmap to repaint the bitmap, and setters that change
 * the size also request layout. The bitmap is sized from onSizeChanged, so nothing is drawn until
 * the view has a positive size.
 */
package com.eltaria.widget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltaria.widget.R;

public class ContentView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList textColor = new ColorStateList(new int[][] { new int[0] }, new int[] { DEFAULT_TEXT_COLOR });

    private String text = "";

    private float textSize;

    private static final int DEFAULT_TEXT_SIZE = 14;

    private static final int DEFAULT_TEXT_COLOR = 0XFF000000;

    private Bitmap bitmap;

    private int width;

    private int height;

    private Typeface typeFace = Typeface.DEFAULT;

    public ContentView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * When getColorStateList yields null, the colour from getColor, or dft if that is absent too,
     * is wrapped in a one-state list, so callers can always query states.
     */
    private ColorStateList getColorStateList(TypedArray typedArray, int attr, int dft) {
        ColorStateList colorStateList = typedArray.getColorStateList(attr);
        if (colorStateList != null) {
            return colorStateList;
        } else {
            return new ColorStateList(new int[][] { new int[0] }, new int[] { typedArray.getColor(attr, dft) });
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // The default is 14sp converted to pixels for this display; android:textSize overrides it.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ContentView);
            // getString returns null when android:text is absent; the empty default is then
            // kept.
            String attrText = typedArray.getString(R.styleable.ContentView_android_text);
            if (attrText != null) {
                text = attrText;
            }
            textColor = getColorStateList(typedArray, R.styleable.ContentView_android_textColor, DEFAULT_TEXT_COLOR);
            textSize = typedArray.getDimension(R.styleable.ContentView_android_textSize, textSize);
            typedArray.recycle();
        }
        // A selected view uses the state_selected colour, falling back to black; otherwise the
        // list's default colour is used.
        paint.setColor(isSelected() ? textColor.getColorForState(new int[] { android.R.attr.state_selected }, DEFAULT_TEXT_COLOR) : textColor.getDefaultColor());
        paint.setTextSize(textSize);
        paint.setTypeface(typeFace);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        // The colour depends on selection, so the cached bitmap has to be redrawn.
        paint.setColor(isSelected() ? textColor.getColorForState(new int[] { android.R.attr.state_selected }, DEFAULT_TEXT_COLOR) : textColor.getDefaultColor());
        recreatBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // The paint's alpha also applies when the bitmap is drawn.
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The height covers ascent to descent only, without the font's extra top and bottom room.
        float textHeight = fontMetrics.descent - fontMetrics.ascent;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under AT_MOST the view shrinks to the text when it is smaller: with a limit of 500 and
        // text 120.7 wide it measures 120. EXACTLY and UNSPECIFIED keep the spec size.
        if (widthMode == MeasureSpec.AT_MOST && textWidth < widthSize) {
            widthSize = (int) textWidth;
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMeasureMode == MeasureSpec.AT_MOST && textHeight < heightSize) {
            heightSize = (int) textHeight;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        recreatBitmap();
    }

    private void recreatBitmap() {
        // Before the first layout width and height are 0, so creation waits for onSizeChanged.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The font's top metric is negative, so using its negation as the baseline puts the
        // tallest glyphs at the bitmap's top edge; text wider than the view is cut off.
        canvas.drawText(text, 0.0f, -paint.getFontMetrics().top, paint);
        invalidate();
    }

    /**
     * Redraws the bitmap with the new text and requests layout in case the size changes.
     */
    public void setText(String text) {
        this.text = text;
        recreatBitmap();
        requestLayout();
    }

    public void setTextColor(int color) {
        // A plain colour replaces the whole state list, so selection stops changing it.
        this.textColor = new ColorStateList(new int[][] { new int[0] }, new int[] { color });
        paint.setColor(color);
        recreatBitmap();
    }

    public void setTextSize(float textSize) {
        // The argument is in sp, like the attribute default.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        paint.setTextSize(this.textSize);
        recreatBitmap();
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        this.typeFace = typeface;
        paint.setTypeface(typeface);
        recreatBitmap();
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        paint.setColor(isSelected() ? textColor.getColorForState(new int[] { android.R.attr.state_selected }, DEFAULT_TEXT_COLOR) : textColor.getDefaultColor());
        recreatBitmap();
    }

    public ContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
}
