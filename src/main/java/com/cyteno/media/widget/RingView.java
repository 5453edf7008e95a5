/*
 * Draws an ImageView's content on a filled disc with a progress ring around it. init reads the
 * ring width, three colors and a starting progress from XML attributes, or keeps the defaults, and
 * then builds the two paints. onSizeChanged records the center and the smaller side. onDraw paints
 * the background disc, the inner disc, the image and then the arc, in that order, so each layer
 * covers the one below it. setProgress stores a value and redraws.
 */
package com.cyteno.media.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.cyteno.media.R;

/**
 * 圆角进度条（固定宽度，设置background、progress变更）形状：外围圆、内圆、圆角
 */
public class RingView extends AppCompatImageView {

    /**
     * Smaller of width and height, which is the circle's diameter; set in onSizeChanged.
     */
    private int radius2;
    private Paint linePaint;
    private Paint solidPaint;
    /**
     * Ring width in dp; init converts it to pixels.
     */
    private static final int DEFAULT_RING_WIDTH = 5;
    private static final int DEFAULT_RING_BG_CORLOR = Color.parseColor("#EAEAEA");
    private static final int DEFAULT_RING_CENTER_CORLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_RING_PROGRESS_CORLOR = Color.parseColor("#FF7777");
    private int ringWidth;
    private int ringBgColor = DEFAULT_RING_BG_CORLOR;
    private int ringCenterColor = DEFAULT_RING_CENTER_CORLOR;
    private int ringProgressColor = DEFAULT_RING_PROGRESS_CORLOR;
    private int centerX;
    private int centerY;
    /**
     * Read as a percentage: onDraw sweeps progress*360/100 degrees, so 25 gives 90.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public RingView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        //value come by by dp
        ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RING_WIDTH, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RingView);
            ringWidth = a.getDimensionPixelOffset(R.styleable.RingView_ring_width, ringWidth);
            ringBgColor = a.getColor(R.styleable.RingView_background_color, ringBgColor);
            ringCenterColor = a.getColor(R.styleable.RingView_center_color, ringCenterColor);
            ringProgressColor = a.getColor(R.styleable.RingView_ring_color, ringProgressColor);
            progress = a.getInteger(R.styleable.RingView_progress, progress);
            a.recycle();
        }
        // 进度
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ringWidth);
        linePaint.setColor(ringProgressColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // 背景\内圆
        solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: a 200x120 view gives radius2 120 and radius 60; the inner disc has radius 60
        // minus ringWidth, leaving a band exactly ringWidth wide in the background color.
        int radius = radius2 / 2;
        //画布
        solidPaint.setColor(ringBgColor);
        canvas.drawCircle(centerX, centerY, radius, solidPaint);
        //内圆
        solidPaint.setColor(ringCenterColor);
        canvas.drawCircle(centerX, centerY, radius - ringWidth, solidPaint);
        //内容
        super.onDraw(canvas);
        //圆环
        int ringCenter = radius - ringWidth / 2;
        // The arc starts at -90 degrees, the top, and sweeps clockwise; integer math truncates, so
        // progress 33 gives 118 degrees.
        canvas.drawArc(centerX - ringCenter, centerY - ringCenter, centerX + ringCenter, centerY + ringCenter, -90, progress * 360 / 100, false, linePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius2 = w < h ? w : h;
        centerX = w / 2;
        centerY = h / 2;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();// Redraws the view with the new progress
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


}
