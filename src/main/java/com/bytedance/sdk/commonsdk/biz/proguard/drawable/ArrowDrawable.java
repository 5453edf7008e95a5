/*
 * Draws a filled downward-pointing arrow with a straight shaft and a 45-degree head, sized to the
 * drawable's bounds and painted with the inherited mPaint. The path is built once per bounds size
 * and reused on later draws.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.scwang.smart.drawable.PaintDrawable;

public class ArrowDrawable extends PaintDrawable {

    /**
     * Bounds size of the cached arrowPath; both start at 0, so a zero-size first draw builds no
     * path.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;

    public Path arrowPath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int w = rect.width();
        int h = rect.height();
        if (lastWidth != w || lastHeight != h) {
            float realwidth = w;
            // Shaft width is 30/225 of the width, in integer division: for w=225 it is 30, so the
            // shaft spans x 97.5 to 127.5.
            int realArrowWidth = w * 30 / 225;
            arrowPath.reset();
            arrowPath.moveTo(w / 2f, h);
            float realheight = h;

            // 0.70710677 is cos 45°, so apH offsets the head's inner edge diagonally by one shaft
            // width; for width 30, apH≈21.2 and rectH≈42.4.
            float apH = realArrowWidth * 0.70710677f;
            float rectH = realArrowWidth / 0.70710677f;
            arrowPath.lineTo(0, realheight / 2f);

            arrowPath.lineTo(apH, realheight / 2f - apH);
            // The shaft's lower end sits rectH plus half a shaft width above the tip, where it
            // meets the head's inner edges.
            arrowPath.lineTo(w / 2f - realArrowWidth / 2f, realheight - rectH - realArrowWidth / 2f);
            arrowPath.lineTo(w / 2f - realArrowWidth / 2f, 0);
            arrowPath.lineTo(w / 2f + realArrowWidth / 2f, 0);
            arrowPath.lineTo(w / 2f + realArrowWidth / 2f, realheight - rectH - realArrowWidth / 2f);
            arrowPath.lineTo(realwidth - apH, realheight / 2f - apH);

            arrowPath.lineTo(w, h / 2f);
            arrowPath.close();
            lastWidth = w;
            lastHeight = h;
        }
        canvas.drawPath(arrowPath, mPaint);
    }
}
