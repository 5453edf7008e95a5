package com.eltaria.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 刮刮卡: a grey coating over whatever lies under this view, scratched away by the finger. When a
 * stroke ends with more than half of the coating gone, the rest disappears and the listener hears
 * onLotteryComplete, once, from a worker thread.
 */
public class GuaguaView extends View {
    private static final int COVER_COLOR = Color.parseColor("#C8C8C8");
    private static final float COMPLETE_PERCENT = 0.5f;

    public interface OnLotteryCompleteListener {
        void onLotteryComplete();
    }

    private OnLotteryCompleteListener onLotteryCompleteListener;
    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private final Paint scratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float lastX;
    private float lastY;
    private volatile boolean complete;

    public GuaguaView(Context context) {
        this(context, null);
    }

    public GuaguaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuaguaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scratchPaint.setStyle(Paint.Style.STROKE);
        scratchPaint.setStrokeCap(Paint.Cap.ROUND);
        scratchPaint.setStrokeJoin(Paint.Join.ROUND);
        scratchPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setOnLotteryCompleteListener(OnLotteryCompleteListener listener) {
        this.onLotteryCompleteListener = listener;
    }

    /**
     * Takes the whole coating off at once.
     */
    public void clearAll() {
        complete = true;
        if (coverCanvas != null) {
            coverCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(coverBitmap);
        if (!complete) {
            coverCanvas.drawColor(COVER_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (complete || coverCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                coverCanvas.drawPath(path, scratchPaint);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                checkComplete();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Counts the cleared pixels off the main thread.
     */
    private void checkComplete() {
        final Bitmap bitmap = coverBitmap;
        if (bitmap == null) {
            return;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int cleared = 0;
                for (int pixel : pixels) {
                    if (pixel == 0) {
                        cleared++;
                    }
                }
                if (!complete && cleared > pixels.length * COMPLETE_PERCENT) {
                    complete = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            clearAll();
                        }
                    });
                    if (onLotteryCompleteListener != null) {
                        onLotteryCompleteListener.onLotteryComplete();
                    }
                }
            }
        }).start();
    }
}
