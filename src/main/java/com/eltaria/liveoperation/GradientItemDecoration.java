/*
 * Fades the top of a RecyclerView. onDraw runs before the items and opens an offscreen layer;
 * onDrawOver runs after them, masks that layer with a vertical gradient and restores it onto the
 * canvas.
 */
package com.eltaria.liveoperation;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能描述: 在recview顶部画渐变遮罩
 */
public class GradientItemDecoration extends RecyclerView.ItemDecoration {
    private static final float HEIGHT = 100;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Alpha runs from 0 at y 0 to full at y 100. With DST_IN the drawn items keep the gradient's
     * alpha, so a row at y 50 shows at about half strength, and nothing below y 100 is masked
     * because the rect ends there.
     */
    private final LinearGradient linearGradient = new LinearGradient(0, 0, 0, HEIGHT, new int[]{0, 0xFF000000}, null, Shader.TileMode.CLAMP);

    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Handle returned by saveLayer in onDraw; onDrawOver restores to it, so the two calls must
     * pair on each frame.
     */
    private int layerId;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        paint.setXfermode(xfermode);
        paint.setShader(linearGradient);
        c.drawRect(0, 0, parent.getRight(), HEIGHT, paint);
        // Clearing the mode and shader keeps the shared paint plain for the next saveLayer call,
        // which is made with this paint.
        paint.setXfermode(null);
        paint.setShader(null);
        c.restoreToCount(layerId);
    }
}
