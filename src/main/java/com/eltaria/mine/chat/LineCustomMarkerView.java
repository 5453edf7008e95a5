/*
 * Shows a chart marker above the highlighted point, and only the last point, taken as today, gets
 * a text label.
 */
package com.eltaria.mine.chat;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.eltaria.R;

import java.util.List;

public class LineCustomMarkerView extends MarkerView {

    private TextView textView;
    private List<String> days;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public LineCustomMarkerView(Context context, int layoutResource, List<String> days) {
        super(context, layoutResource);
        textView = findViewById(R.id.tv_marker);
        this.days = days;
    }

    @Override
    public MPPointF getOffset() {
        // A negative half width and a negative full height place the marker centred above the
        // touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // An x equal to the list size means the last entry, and only that entry gets the label and
        // colour, so other entries show empty text.
        if (e.getX() == days.size()) {
            textView.setText("您的人气值");
            textView.setTextColor(Color.parseColor("#FA4013"));

        } else {
            textView.setText("");
        }
        // The parent call comes after the text is set, because the chart library measures and lays
        // out the marker there, and the new text must be in place first.
        super.refreshContent(e, highlight);
    }
}
