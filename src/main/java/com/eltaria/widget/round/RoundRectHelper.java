/*
 * Reads the round-rect attributes into an AttrSet and keeps three derived objects: a rounded-rect
 * Path inset by the view's padding, an outer Path covering the view minus that shape, and a Region
 * of the shape for hit tests. Host views call refreshRegion, directly or through onSizeChanged,
 * before the first draw, since the paths are empty until then. onDrawClip expects the host to have
 * drawn its content into a saved layer, which it then tints, cuts and outlines, in that order.
 */
package com.eltaria.widget.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.eltaria.widget.R;

import java.util.Arrays;

/**
 * 用 PorterDuff 混合模式把视图内容裁剪成圆角矩形，并绘制遮罩色和描边
 */
public class RoundRectHelper {
    private static final PorterDuffXfermode DST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private static final PorterDuffXfermode DST_OUT = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private static final PorterDuffXfermode SRC_OVER = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private static final PorterDuffXfermode SRC_IN = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private AttrSet attrSet;
    private Path path, pathOut;
    private Paint paint;

    // 思路：如果要通过touch事件来判断的话，需要在手指在容器的话 true
    // 那么触摸事件只能是返回false，或者只过滤 down 事件，之后都是true
    // 效果嘛，没有添加圆角区域false的过滤点击无效，同时容器内true的响应有效
    private Region region;

    /**
     * Each corner attribute falls back to radius, and radius falls back to 0. For example,
     * radius=8dp with radius_top_left=0dp gives three rounded corners and a square top-left one.
     * Unset mask and stroke colors become transparent, which onDrawClip treats as nothing to draw.
     */
    public RoundRectHelper(View view, AttributeSet attrs) {
        attrSet = new AttrSet();

        Context context = view.getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .RoundRectAttrs);
        attrSet.setMaskColor(getColorStateList(typedArray, R.styleable.RoundRectAttrs_mask_color, Color.TRANSPARENT));
        attrSet.setStrokeColor(getColorStateList(typedArray, R.styleable.RoundRectAttrs_stroke_color, Color.TRANSPARENT));
        attrSet.setStrokeWidth(typedArray.getDimensionPixelSize(R.styleable.RoundRectAttrs_stroke_width, 0));
        attrSet.setClipBackground(typedArray.getBoolean(R.styleable.RoundRectAttrs_clip_background, false));

        int radius = typedArray.getDimensionPixelSize(R.styleable.RoundRectAttrs_radius,
                0);
        attrSet.setRadiusTopLeft(typedArray.getDimensionPixelSize(R.styleable.RoundRectAttrs_radius_top_left, radius));
        attrSet.setRadiusTopRight(typedArray.getDimensionPixelSize(R.styleable.RoundRectAttrs_radius_top_right, radius));
        attrSet.setRadiusBottomLeft(typedArray.getDimensionPixelSize(R.styleable.RoundRectAttrs_radius_bottom_left, radius));
        attrSet.setRadiusBottomRight(typedArray.getDimensionPixelSize(R.styleable.RoundRectAttrs_radius_bottom_right, radius));
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        pathOut = new Path();
    }

    public void setMaskColor(int maskColor) {
        // A ColorStateList with a single empty state set matches every state, so the color applies
        // whether the view is pressed, checked or idle.
        attrSet.setMaskColor(new ColorStateList(new int[][]{new int[]{}}, new int[]{maskColor}));
    }

    public void setStrokeColor(int strokeColor) {
        attrSet.setStrokeColor(new ColorStateList(
                new int[][]{new int[]{}},
                new int[]{strokeColor}));
    }

    public void setRadii(float[] radii) {
        attrSet.setRadii(radii);
    }

    public void setRadiusBottomLeft(int radius) {
        attrSet.setRadiusBottomLeft(radius);
    }

    public void setRadiusBottomRight(int radius) {
        attrSet.setRadiusBottomRight(radius);
    }

    public void setRadiusTopLeft(int radius) {
        attrSet.setRadiusTopLeft(radius);
    }

    public void setRadiusTopRight(int radius) {
        attrSet.setRadiusTopRight(radius);
    }

    public void setStrokeWidth(float strokeWidth) {
        attrSet.setStrokeWidth(strokeWidth);
    }

    /**
     * getColorStateList returns null when the attribute is absent. The fallback then wraps
     * getColor's result, which is defColor if the attribute is absent, in a list matching all
     * states, so callers never get null.
     */
    private ColorStateList getColorStateList(TypedArray typedArray, int attr, int defColor) {
        ColorStateList colorStateList = typedArray.getColorStateList(attr);
        if (colorStateList == null) {
            colorStateList = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{typedArray.getColor(attr, defColor)}
            );
        }
        return colorStateList;
    }

    /**
     * Only ACTION_DOWN is tested, with its coordinates truncated to int. Every other action
     * passes, so a gesture that began inside keeps flowing even after the finger leaves the shape.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (region.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public float getRadius() {
        return attrSet.getRadiusBottomLeft();
    }

    /**
     * Collects up to four current states and trims the array to the filled count, so unused zero
     * slots are not passed. For a pressed, checked view the query is {state_pressed,
     * state_checked}. A null list yields defColor.
     */
    public int getStateColor(View view, ColorStateList stateList, int defColor) {
        if (stateList != null) {
            int[] states = new int[4];
            int i = 0;
            if (view.isPressed()) {
                states[i++] = android.R.attr.state_pressed;
            }
            if (view.isFocused()) {
                states[i++] = android.R.attr.state_focused;
            }
            if (view.isSelected()) {
                states[i++] = android.R.attr.state_selected;
            }
            if (view instanceof Checkable) {
                if (((Checkable) view).isChecked()) {
                    states[i++] = android.R.attr.state_checked;
                }
            }
            int realColor = stateList.getColorForState(Arrays.copyOf(states, i), defColor);
            return realColor;
        }
        return defColor;
    }

    public void onDrawClip(View view, Canvas canvas) {
        // 遮罩
        paint.setStyle(Paint.Style.FILL);
        int maskColor = getStateColor(view, attrSet.getMaskColor(), Color.TRANSPARENT);
        if (maskColor != Color.TRANSPARENT) {
            paint.setColor(maskColor);
            paint.setXfermode(SRC_OVER);
            canvas.drawPath(path, paint);
        }

        // 圆角
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        // Below API 27, DST_IN with path keeps the layer only inside the shape. From API 27,
        // DST_OUT with pathOut erases everything outside it instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(DST_IN);
            canvas.drawPath(path, paint);
        } else {
            paint.setXfermode(DST_OUT);
            canvas.drawPath(pathOut, paint);
        }
        paint.setXfermode(null);

        // 边框
        if (attrSet.getStrokeWidth() > 0) {
            int strokeColor = getStateColor(view, attrSet.getStrokeColor(), Color.TRANSPARENT);
            if (strokeColor != Color.TRANSPARENT) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(attrSet.getStrokeWidth() * 2f);
                paint.setColor(strokeColor);
                paint.setXfermode(SRC_IN);
                canvas.drawPath(path, paint);
                paint.setXfermode(null);
            }
        }
    }

    public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {
        refreshRegion(view, w, h);
    }

    /**
     * With w=200, h=100 and 10 px padding on every side, the rounded rect spans (10,10)-(190,90),
     * and the padding band falls into pathOut and is cut away.
     */
    public void refreshRegion(View view, int w, int h) {
        Rect r = new Rect(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                w - view.getPaddingRight(),
                h - view.getPaddingBottom()
        );

        path.reset();
        path.addRoundRect(r.left, r.top, r.right, r.bottom, attrSet.getRadii(), Path.Direction.CW);
        pathOut.reset();
        pathOut.addRect(0, -0.1f, w, h, Path.Direction.CW);
        // DIFFERENCE leaves the view bounds minus the rounded shape: the four corner pieces plus
        // any padding band.
        pathOut.op(path, Path.Op.DIFFERENCE);

        region = new Region();
        Region clip = new Region(r);
        // The region is the path's fill clipped to the padded rect, matching the area left
        // visible.
        region.setPath(path, clip);
    }

    public void setRadius(float radius) {
        attrSet.setRadius(radius);
    }
}
