// Stand-in for MPAndroidChart (PhilJay, not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws its data sets as lines (straight or cubic) with circles at the points, the x axis
 * labels, the left axis line, limit lines and the marker at the highlighted value. Touch,
 * dragging and zooming are not supported by the stand-in.
 */
public class LineChart extends Chart {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private LineData mData;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSets().size()) {
            mHighlight = null;
        } else {
            Entry e = entryForX(mData.getDataSets().get(dataSetIndex), x);
            mHighlight = e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex);
        }
        invalidate();
    }

    private static Entry entryForX(LineDataSet set, float x) {
        for (Entry e : set.getEntries()) {
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }

    private boolean hasData() {
        if (mData == null) {
            return false;
        }
        for (LineDataSet set : mData.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        xMax = Math.min(xMax, xMin + mVisibleXRangeMaximum);
        if (mAxisLeft.getAxisMinimumOrNull() != null) yMin = mAxisLeft.getAxisMinimumOrNull();
        if (mAxisLeft.getAxisMaximumOrNull() != null) yMax = mAxisLeft.getAxisMaximumOrNull();
        if (yMax <= yMin) yMax = yMin + 1;
        if (xMax <= xMin) xMax = xMin + 1;

        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTypeface(mXAxis.getTypeface());
        float labelHeight = mPaint.getFontSpacing();
        float edge = dp(15);
        mContent.set(edge, edge, getWidth() - edge, getHeight() - edge - dp(mExtraBottomOffset)
                - (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? labelHeight : 0));

        drawAxes(canvas, xMin, xMax, yMin, yMax, labelHeight);
        for (LineDataSet set : mData.getDataSets()) {
            drawSet(canvas, set, xMin, xMax, yMin, yMax);
        }
        if (mHighlight != null && mMarker != null) {
            Entry e = entryForX(mData.getDataSets().get(mHighlight.getDataSetIndex()), mHighlight.getX());
            if (e != null && e.getX() <= xMax) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, px(e.getX(), xMin, xMax), py(e.getY(), yMin, yMax));
            }
        }
    }

    private float px(float x, float xMin, float xMax) {
        return mContent.left + (x - xMin) / (xMax - xMin) * mContent.width();
    }

    private float py(float y, float yMin, float yMax) {
        return mContent.bottom - (y - yMin) / (yMax - yMin) * mContent.height();
    }

    private void drawAxes(Canvas canvas, float xMin, float xMax, float yMin, float yMax, float labelHeight) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setPathEffect(null);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        for (LimitLine limit : mAxisLeft.getLimitLines()) {
            if (!limit.isEnabled() || limit.getLimit() < yMin || limit.getLimit() > yMax) {
                continue;
            }
            float[] dash = limit.getDash();
            mPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
            mPaint.setColor(limit.getLineColor());
            mPaint.setStrokeWidth(dp(limit.getLineWidth()));
            float y = py(limit.getLimit(), yMin, yMax);
            Path path = new Path();
            path.moveTo(mContent.left, y);
            path.lineTo(mContent.right, y);
            canvas.drawPath(path, mPaint);
        }
        mPaint.setPathEffect(null);
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        float granularity = Math.max(mXAxis.getGranularity(), 1e-3f);
        float step = granularity * Math.max(1, (float) Math.ceil((xMax - xMin) / granularity / mXAxis.getLabelCount()));
        ValueFormatter formatter = mXAxis.getValueFormatter();
        float baseline = mContent.bottom + labelHeight;
        for (float x = xMin; x <= xMax + 1e-3f; x += step) {
            String text = formatter != null ? formatter.getFormattedValue(x) : String.valueOf(x);
            canvas.drawText(text, px(x, xMin, xMax), baseline, mPaint);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, float xMin, float xMax, float yMin, float yMax) {
        List<Entry> entries = set.getEntries();
        Path path = new Path();
        float prevX = 0, prevY = 0;
        boolean first = true;
        for (Entry e : entries) {
            if (e.getX() > xMax) {
                break;
            }
            float x = px(e.getX(), xMin, xMax);
            float y = py(e.getY(), yMin, yMax);
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (prevX + x) / 2;
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, prevY);
                path.lineTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        float radius = dp(set.getCircleRadius());
        for (int i = 0; i < entries.size() && entries.get(i).getX() <= xMax; i++) {
            Entry e = entries.get(i);
            float x = px(e.getX(), xMin, xMax);
            float y = py(e.getY(), yMin, yMax);
            mPaint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, radius, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2, mPaint);
            }
        }
    }
}
