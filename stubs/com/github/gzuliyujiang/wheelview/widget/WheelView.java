// Stand-in for AndroidPicker WheelPicker (gzu-liyujiang, not served by any registry here): only the members this app calls.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A scrolling wheel over a list of items (a NumberPicker showing the items' text). */
public class WheelView extends NumberPicker {
    private List<?> mData = Collections.emptyList();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public List<?> getData() {
        return mData;
    }

    public void setData(List<?> data) {
        mData = data == null ? Collections.emptyList() : new ArrayList<>(data);
        String[] labels = new String[Math.max(1, mData.size())];
        labels[0] = "";
        for (int i = 0; i < mData.size(); i++) {
            labels[i] = formatItem(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setWrapSelectorWheel(false);
    }

    public String formatItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return "";
        }
        return formatItem(mData.get(position));
    }

    protected String formatItem(Object item) {
        if (item instanceof TextProvider) {
            return ((TextProvider) item).provideText();
        }
        return String.valueOf(item);
    }

    public int getCurrentPosition() {
        return getValue();
    }

    /** Style of all items. */
    public void setItemTextStyle(int color, float size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
            setTextSize(size);
        }
    }

    /** Style of the selected item (the picker's edit field). */
    public void setSelectedTextStyle(int color, float size, boolean bold) {
        EditText input = selectedText();
        if (input != null) {
            input.setTextColor(color);
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            input.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public void setIndicatorEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setSelectionDividerHeight(enabled ? (int) getResources().getDisplayMetrics().density : 0);
        }
    }

    private EditText selectedText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }
}
