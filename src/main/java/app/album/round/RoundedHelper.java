/*
 * Clips a view to a rounded rectangle or circle, draws an optional border and mask over it, and
 * recolors the stroke from the view's state. readAttributes must run first, because it reads the
 * XML settings and creates the path, region, bounds and paint that the other methods use. setSize
 * then records the view size and rebuilds the clip path through updateClipPath. drawRound uses
 * that path to erase and paint pixels that are already on the canvas. updateStrokeColor is
 * separate: it resolves a state-dependent color and pushes it to a view implementing
 * StrokeColorable.
 */
package app.album.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.cyteno.media.R;

import java.util.ArrayList;
import java.util.List;

public class RoundedHelper {

    /**
     * Corner radius for top-left, top-right, bottom-right, bottom-left
     * Each corner receives two radius values [X, Y]. The corner radius has values <0...Inifnity>.
     * Corner order: [0top-left, 1top-right, 2bottom-right, 3bottom-left]
     */
    public float[] cornerRadii = new float[8];
    /**
     * Whether the clip shape is a circle instead of a rounded rectangle
     */
    public boolean roundAsCircle = false;
    /**
     * The layer's clipping path
     */
    public Path clipPath;
    /**
     * Paint used for drawing the stroke and mask to the canvas
     */
    public Paint strokePaint;
    /**
     * Color of the mask drawn over the content
     */
    public int maskColor;
    /**
     * Color used for the border in drawRound, taken from the default of the stroke_color
     * attribute, or -1 (opaque white) when the attribute is absent.
     */
    public int borderColor;

    public boolean hasMask;

    /**
     * Optional state list from stroke_color; it is only consulted by updateStrokeColor, and only
     * when it is stateful.
     */
    public ColorStateList strokeColors;
    /**
     * Fallback color for getColorForState, set to the same default as borderColor.
     */
    public int strokeColor;
    /**
     * Border width in pixels; at 0, drawRound skips the border and only masks and clips.
     */
    public int strokeWidth;
    public boolean clipBackground;

    /**
     * View size rectangle anchored at 0,0; both the clip path and the post-O_MR1 erase rectangle
     * are sized from it.
     */
    public RectF bounds;
    /**
     * The area of clipPath limited to the padded rectangle, rebuilt on each updateClipPath call.
     */
    public Region clipRegion;

    public OnStrokeStateListener onStrokeStateListener;

    /**
     * Builds a state set from the view's current flags and asks strokeColors for the matching
     * color. The result goes only to the view through setStrokeColor; borderColor and strokeColor
     * stay unchanged. Views that are not StrokeColorable are ignored.
     */
    public void updateStrokeColor(View view) {
        if (view instanceof StrokeColorable) {
            List<Integer> stateSet = new ArrayList<>();
            if (view instanceof Checkable) {
                stateSet.add(android.R.attr.state_checkable);
                if (((Checkable) view).isChecked()) {
                    stateSet.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                stateSet.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                stateSet.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                stateSet.add(android.R.attr.state_pressed);
            }
            if (view.isHovered()) {
                stateSet.add(android.R.attr.state_hovered);
            }
            if (view.isSelected()) {
                stateSet.add(android.R.attr.state_selected);
            }
            if (view.isActivated()) {
                stateSet.add(android.R.attr.state_activated);
            }
            if (view.hasWindowFocus()) {
                stateSet.add(android.R.attr.state_window_focused);
            }
            // A null or non-stateful color list leaves the view's stroke color untouched, even
            // though the state set was already built.
            if (strokeColors != null && strokeColors.isStateful()) {
                int[] stateSetArray = new int[stateSet.size()];
                for (int i = 0; i < stateSet.size(); i++) {
                    stateSetArray[i] = stateSet.get(i);
                }
                int color = strokeColors.getColorForState(stateSetArray, strokeColor);
                ((StrokeColorable) view).setStrokeColor(color);
            }
        }
    }

    /**
     * Must be called before setSize, updateClipPath or drawRound, since bounds, clipPath,
     * clipRegion and strokePaint stay null until the end of this method.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        roundAsCircle = typedArray.getBoolean(R.styleable.RCAttrs_round_as_circle, false);
        maskColor = typedArray.getColor(R.styleable.RCAttrs_mask_color, 0);
        strokeColors = typedArray.getColorStateList(R.styleable.RCAttrs_stroke_color);
        if (strokeColors != null) {
            borderColor = strokeColors.getDefaultColor();
            strokeColor = strokeColors.getDefaultColor();
        } else {
            borderColor = -1;
            strokeColor = -1;
        }
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);
        clipBackground = typedArray.getBoolean(R.styleable.RCAttrs_clip_background, false);
        //读取圆角半径
        int cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        // Each corner falls back to round_corner when its own attribute is missing. For example,
        // round_corner 8px with top_left 16px gives top-left 16 and the other three corners 8.
        int cornerRadiusTopLeft = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, cornerRadius);
        int cornerRadiusTopRight = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, cornerRadius);
        int cornerRadiusBottomLeft = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, cornerRadius);
        int cornerRadiusBottomRight = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, cornerRadius);
        typedArray.recycle();

        // Each corner takes the same value for its X and Y radius, so corners are circular arcs.
        // The example above yields [16,16,8,8,8,8,8,8].
        cornerRadii[1] = cornerRadii[0] = cornerRadiusTopLeft;
        cornerRadii[3] = cornerRadii[2] = cornerRadiusTopRight;
        cornerRadii[5] = cornerRadii[4] = cornerRadiusBottomRight;
        cornerRadii[7] = cornerRadii[6] = cornerRadiusBottomLeft;

        bounds = new RectF();
        clipPath = new Path();
        clipRegion = new Region();
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
    }

    /**
     * Expects the view content to be on the canvas already; the Porter-Duff modes below erase and
     * keep those existing pixels rather than drawing fresh ones.
     */
    public void drawRound(Canvas canvas) {
        if (strokeWidth > 0) {
//            清理边框周围的背景
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            strokePaint.setColor(Color.WHITE);
            // A stroke is centered on the path, so a width of strokeWidth*2 reaches strokeWidth
            // inside the clip edge; with DST_OUT this erases the content in that inner band before
            // the border is painted. The width is not reset, so the border drawn next covers the
            // same band, and the final clip step removes the half that lies outside the path.
            strokePaint.setStrokeWidth(strokeWidth * 2);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, strokePaint);
//            绘制边框
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            strokePaint.setColor(borderColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, strokePaint);
        }
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The mask fills the whole clip shape; with the default maskColor of 0 (fully
        // transparent), SRC_OVER leaves the content unchanged.
        strokePaint.setColor(maskColor);
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, strokePaint);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.FILL);
        // On API 27 and lower, DST_IN with the clip path keeps only pixels inside it. Newer
        // versions instead build the bounds rectangle minus clipPath and erase that area with
        // DST_OUT, which gives the same visible result.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(clipPath, strokePaint);
        } else {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path mPath = new Path();
            mPath.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            mPath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(mPath, strokePaint);
        }
    }

    /**
     * Call whenever the view size changes, because the clip path depends on both the size and the
     * padding.
     */
    public void setSize(View view, int width, int height) {
        bounds.set(0, 0, width, height);
        updateClipPath(view);
    }

    /**
     * 设置圆角剪裁
     */
    public void updateClipPath(View view) {
        // The clip rectangle is the view size reduced by the padding on each side.
        final int w = (int) bounds.width();
        final int h = (int) bounds.height();
        RectF clipRect = new RectF();
        clipRect.left = view.getPaddingLeft();
        clipRect.top = view.getPaddingTop();
        clipRect.right = w - view.getPaddingRight();
        clipRect.bottom = h - view.getPaddingBottom();
        clipPath.reset();
        if (roundAsCircle) {
            // The radius is half the shorter side of the padded rectangle; a 200x100 area with no
            // padding gives 50. The center uses the unpadded w/2 and h/2 with integer division, so
            // it shifts when the padding is uneven.
            final float radius = (clipRect.width() >= clipRect.height()) ? clipRect.height() / 2 : clipRect.width() / 2;
            PointF centerPoint = new PointF(w / 2, h / 2);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                clipPath.addCircle(centerPoint.x, centerPoint.y, radius, Path.Direction.CW);
                clipPath.moveTo(0, 0);
                clipPath.moveTo(w, h);

            } else {
                clipPath.moveTo(clipRect.left, centerPoint.y - radius);
                // The y argument reduces to centerPoint.y, so the circle sits at the same center
                // as in the older-API branch.
                clipPath.addCircle(centerPoint.x, centerPoint.y - radius + radius, radius, Path.Direction.CW);
            }
        } else {
            clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
        }
        // Region.setPath limits the region to the padded rectangle, so clipRegion never extends
        // into the padding.
        Region clip = new Region((int) clipRect.left, (int) clipRect.top, (int) clipRect.right, (int) clipRect.bottom);
        clipRegion.setPath(clipPath, clip);
    }

    /**
     * Listener type held by onStrokeStateListener; it carries a view and a selected flag.
     */
    public interface OnStrokeStateListener {
        void onStateChanged(View view, boolean selected);
    }
}
