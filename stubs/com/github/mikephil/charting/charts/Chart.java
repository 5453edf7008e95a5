// Stand-in for MPAndroidChart (PhilJay, not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.highlight.Highlight;

/** What every chart has: its x axis, legend, description, marker and highlight. */
public abstract class Chart extends View {
    protected final XAxis mXAxis = new XAxis();
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected String mNoDataText = "No chart data available.";
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected boolean mTouchEnabled = true;
    protected float mExtraBottomOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /** Extra space below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
