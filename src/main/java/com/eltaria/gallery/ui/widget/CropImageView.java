package com.eltaria.gallery.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap with a four-corner crop frame on it (corners in bitmap pixels, in the order
 * top-left, top-right, bottom-right, bottom-left). The user drags the corners; crop() cuts the
 * quadrilateral out and straightens it into a rectangle.
 */
public class CropImageView extends AppCompatImageView {

    private static final float TOUCH_RADIUS_DP = 24;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Point[] cropPoints;
    private Point draggingPoint;
    private OnMovePointListener onMovePointListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.parseColor("#FFFFDD24"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#66000000"));
        maskPaint.setStyle(Paint.Style.FILL);
    }

    public interface OnMovePointListener {
        void onMove();
    }

    public void setOnMovePointListener(OnMovePointListener listener) {
        this.onMovePointListener = listener;
    }

    /**
     * @param points four corners in bitmap pixels; null frames the whole bitmap
     */
    public void setCropPoints(Point[] points) {
        Bitmap bitmap = getBitmap();
        if (points == null || points.length != 4) {
            if (bitmap == null) {
                cropPoints = null;
            } else {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                cropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
            }
        } else {
            cropPoints = new Point[4];
            for (int i = 0; i < 4; i++) {
                cropPoints[i] = new Point(points[i]);
            }
        }
        invalidate();
    }

    /**
     * @return a copy of the four corners in bitmap pixels
     */
    public Point[] getCropPoints() {
        if (cropPoints == null) {
            return null;
        }
        Point[] copy = new Point[4];
        for (int i = 0; i < 4; i++) {
            copy[i] = new Point(cropPoints[i]);
        }
        return copy;
    }

    /**
     * True when the corners make a convex quadrilateral that can be cut out.
     */
    public boolean canRightCrop() {
        if (cropPoints == null) {
            return false;
        }
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            Point a = cropPoints[i];
            Point b = cropPoints[(i + 1) % 4];
            Point c = cropPoints[(i + 2) % 4];
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            if (cross == 0) {
                return false;
            }
            int s = cross > 0 ? 1 : -1;
            if (sign == 0) {
                sign = s;
            } else if (s != sign) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the framed part straightened into a rectangle, null when it cannot be cut out
     */
    public Bitmap crop() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || !canRightCrop()) {
            return null;
        }
        Point tl = cropPoints[0];
        Point tr = cropPoints[1];
        Point br = cropPoints[2];
        Point bl = cropPoints[3];
        int width = (int) Math.max(distance(tl, tr), distance(bl, br));
        int height = (int) Math.max(distance(tl, bl), distance(tr, br));
        if (width <= 0 || height <= 0) {
            return null;
        }
        float[] src = {tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
            return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Bitmap pixels to view pixels, as the image is drawn (FIT_CENTER).
     */
    private Matrix drawMatrix() {
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPoints == null || getBitmap() == null) {
            return;
        }
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = cropPoints[i].x;
            pts[2 * i + 1] = cropPoints[i].y;
        }
        drawMatrix().mapPoints(pts);
        Path frame = new Path();
        frame.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) {
            frame.lineTo(pts[2 * i], pts[2 * i + 1]);
        }
        frame.close();
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addPath(frame);
        canvas.drawPath(mask, maskPaint);
        canvas.drawPath(frame, linePaint);
        float radius = 8 * density;
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], radius, pointPaint);
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], radius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = getBitmap();
        if (cropPoints == null || bitmap == null) {
            return super.onTouchEvent(event);
        }
        Matrix toView = drawMatrix();
        Matrix toBitmap = new Matrix();
        toView.invert(toBitmap);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingPoint = null;
                float best = TOUCH_RADIUS_DP * density;
                for (Point p : cropPoints) {
                    float[] v = {p.x, p.y};
                    toView.mapPoints(v);
                    float d = (float) Math.hypot(v[0] - event.getX(), v[1] - event.getY());
                    if (d <= best) {
                        best = d;
                        draggingPoint = p;
                    }
                }
                return draggingPoint != null;
            case MotionEvent.ACTION_MOVE:
                if (draggingPoint != null) {
                    float[] b = {event.getX(), event.getY()};
                    toBitmap.mapPoints(b);
                    draggingPoint.x = (int) Math.max(0, Math.min(bitmap.getWidth(), b[0]));
                    draggingPoint.y = (int) Math.max(0, Math.min(bitmap.getHeight(), b[1]));
                    invalidate();
                    if (onMovePointListener != null) {
                        onMovePointListener.onMove();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingPoint = null;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
