// Stand-in for AndroidPicker WheelPicker (gzu-liyujiang, not served by any registry here): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/** One wheel over a list of options; reports the option the user turns to. */
public class OptionWheelLayout extends BaseWheelLayout {
    private final WheelView mWheelView;
    private OnOptionSelectedListener mListener;

    public OptionWheelLayout(Context context) {
        this(context, null);
    }

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWheelView = addWheel();
        mWheelView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                List<?> data = mWheelView.getData();
                if (mListener != null && newVal < data.size()) {
                    mListener.onOptionSelected(newVal, data.get(newVal));
                }
            }
        });
    }

    public WheelView getWheelView() {
        return mWheelView;
    }

    public void setData(List<?> data) {
        mWheelView.setData(data);
    }

    public void setDefaultPosition(int position) {
        mWheelView.setValue(position);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mListener = listener;
    }
}
