/*
 * Rounds the corners of a bitmap that Glide has loaded. The constructor turns a dp radius into
 * pixels once. Each transform call paints the source into a new ARGB_8888 bitmap of the same size.
 * It does this by filling one rounded rectangle with a shader that samples the source.
 */
package com.eltaria.base.component.glideTransform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角
 */
public class GlideRoundImage extends BitmapTransformation {

    /**
     * Corner radius in pixels used by this instance.
     */
    private float radius = 0f;

    /**
     * Uses a 4 dp radius when the caller gives none.
     */
    public GlideRoundImage(Context context) {
        this(context, 4);
    }
    public GlideRoundImage(Context context, int dp){
        // The density comes from the system resources, not from the context passed in. For
        // example, 4 dp at density 3.0 gives a 12 px radius.
        Resources r = Resources.getSystem();
        float density = r.getDisplayMetrics().density;
        radius = (dp * density);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are not used, so the result always has the source's
        // width and height.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // A pooled bitmap of the same size is reused when one is available. ARGB_8888 gives the
        // result an alpha channel for the corner areas that are never painted.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle below equals the source bounds, so the shader maps source pixels one to
        // one and CLAMP never stretches an edge into view.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The same radius is used on both axes, so each corner is a circular arc.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
