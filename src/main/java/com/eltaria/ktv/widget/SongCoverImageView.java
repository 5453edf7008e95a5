/*
 * Draws its image as a circular cover on a square view, in three layers. First comes a
 * half-transparent white disc as backdrop, then the image clipped to a circle half a dp inside the
 * edge, then a 14 dp white disc with a 7 dp dark disc at its center. onMeasure fixes the side and
 * radius that onDraw relies on.
 */
package com.eltaria.ktv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.eltaria.ktv.utils.MiscUtils;

@SuppressLint("AppCompatCustomView")
public class SongCoverImageView extends ImageView {
    private Paint mPaint = new Paint();
    private Paint mCirclePaint;
    /**
     * Half the square side, set in onMeasure; 0 until the first measure.
     */
    private int mRadius;
    private float mScale;

    public SongCoverImageView(Context context) {
        this(context, null);
    }

    public SongCoverImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongCoverImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mCirclePaint.setColor(Color.WHITE);
        // (int)(256 * 0.5) gives alpha 128, about half opacity, for the backdrop disc.
        mCirclePaint.setAlpha((int) (256 * 0.5));
        canvas.drawCircle(mRadius, mRadius, mRadius, mCirclePaint);
        mCirclePaint.setAlpha(256 * 1);

        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Uses the bitmap of a BitmapDrawable; other drawable types are rendered into one.
            Bitmap bitmap = toBitmap(drawable);
            Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // Scales the bitmap so its shorter side equals the diameter. Radius 50 with a 200 x
            // 100 bitmap gives 100 / 100 = 1.0, while a 50 x 50 bitmap gives 2.0. The shader is
            // anchored at the top-left, so any excess on the longer side is cut from the right or
            // bottom.
            mScale = (mRadius * 2.0f) / Math.min(bitmap.getHeight(), bitmap.getWidth());

            Matrix matrix = new Matrix();
            matrix.setScale(mScale, mScale);
            bitmapShader.setLocalMatrix(matrix);
            mPaint.setShader(bitmapShader);
            canvas.drawCircle(mRadius, mRadius, mRadius - MiscUtils.dp2px(getContext(), 1) / 2f, mPaint);
        }

        mCirclePaint.setColor(Color.WHITE);
        canvas.drawCircle(mRadius, mRadius, MiscUtils.dp2px(getContext(), 14) / 2f, mCirclePaint);
        mCirclePaint.setColor(Color.parseColor("#FF120326"));
        canvas.drawCircle(mRadius, mRadius, MiscUtils.dp2px(getContext(), 7) / 2f, mCirclePaint);
    }

    /**
     * Returns a BitmapDrawable's own bitmap. Otherwise it draws the drawable into a new ARGB_8888
     * bitmap of its intrinsic size, using the diameter (at least 1 px) for any missing dimension,
     * and restores the drawable's bounds afterwards.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(mRadius * 2, 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(mRadius * 2, 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square from the smaller measured side, e.g. 120 x 90 becomes 90 x 90 with
        // radius 45.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int minSize = Math.min(width, height);
        mRadius = minSize / 2;
        setMeasuredDimension(minSize, minSize);
    }
}
