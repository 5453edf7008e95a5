package com.cyteno.media.widget.corner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Shared drawing of the round-corner views: a clip path of the view's bounds with the corner
 * radius, an optional stroke along it, and an optional colour mask on top.
 */
final class RCHelper {
    float radius;
    int strokeWidth;
    int strokeColor = Color.WHITE;
    int maskColor = Color.TRANSPARENT;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    void onSizeChanged(int w, int h) {
        rect.set(0, 0, w, h);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    void clip(Canvas canvas) {
        if (radius > 0) {
            canvas.clipPath(path);
        }
    }

    void drawOver(Canvas canvas) {
        if (Color.alpha(maskColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(maskColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            float half = strokeWidth / 2f;
            RectF r = new RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
            canvas.drawRoundRect(r, Math.max(0, radius - half), Math.max(0, radius - half), paint);
        }
    }
}
