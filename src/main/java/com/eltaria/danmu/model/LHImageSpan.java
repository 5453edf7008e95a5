/*
 * An ImageSpan that draws a bitmap vertically centred within its text line. The image is scaled to
 * a size×size square when size is positive, otherwise drawn at its intrinsic size. getSize
 * reshapes the line's font metrics so the line is as tall as the image, and draw then centres the
 * drawable between the line's top and bottom.
 */
package com.eltaria.danmu.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

//自定义Span可以调节文本大小，使其与图片居中对齐
public class LHImageSpan extends ImageSpan {
    private Drawable mDrawable;
    private Context mContext;
    private int mSize;

    public LHImageSpan(Context context, Bitmap bitmap,int size) {
        super(context,bitmap);
        mContext = context;
        mSize = size;
        // A null context falls back to the BitmapDrawable constructor without Resources, so the
        // bitmap is not scaled for screen density.
        mDrawable = context != null ? new BitmapDrawable(mContext.getResources(), bitmap) : new BitmapDrawable(bitmap);
        // A positive size forces a square regardless of the bitmap's aspect ratio. Zero or
        // negative keeps the intrinsic width and height.
        if (mSize > 0){
            mDrawable.setBounds(0, 0, mSize, mSize);
        }else {
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        }
    }

    @Override
    public Drawable getDrawable() {
        return  mDrawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Bounds start at 0, so bounds.bottom is the image height. Example: top 0, bottom 60,
        // height 40 gives transY (60-0-40)/2+0 = 10.
        int transY = (bottom-top-b.getBounds().bottom)/2+top;
        canvas.save();
        canvas.translate(x,transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Splits the image height around a point a quarter of the font height below the
            // centre. Example: drHeight 40 and fontHeight 20 give top 15 and bottom 25, so ascent
            // is -25 and descent is 15, making a 40-pixel line.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            int mTop = -bottom;
            fm.ascent = mTop;
            fm.top = mTop;
            fm.bottom = top;
            fm.descent = top;
        }
        // The span's advance width is the drawable's right bound: size when positive, otherwise
        // the intrinsic width.
        return rect.right;
    }
}
