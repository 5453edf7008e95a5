// Stand-in for AndroidPicker WheelPicker (gzu-liyujiang, not served by any registry here): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.contract.TextProvider;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels limited to a date range; months and days follow the chosen year
 * and month. Every change is reported as year, month (1-12) and day.
 */
public class DateWheelLayout extends BaseWheelLayout {
    private final WheelView mYearWheel;
    private final WheelView mMonthWheel;
    private final WheelView mDayWheel;
    private DateEntity mStart;
    private DateEntity mEnd;
    private DateFormatter mFormatter;
    private OnDateSelectedListener mListener;
    private int mYear;
    private int mMonth;
    private int mDay;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYearWheel = addWheel();
        mMonthWheel = addWheel();
        mDayWheel = addWheel();
        Calendar now = Calendar.getInstance();
        mStart = DateEntity.target(now.get(Calendar.YEAR) - 50, 1, 1);
        mEnd = DateEntity.target(now.get(Calendar.YEAR) + 50, 12, 31);
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH) + 1;
        mDay = now.get(Calendar.DAY_OF_MONTH);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int value = ((Label) ((WheelView) picker).getData().get(newVal)).value;
                if (picker == mYearWheel) {
                    mYear = value;
                } else if (picker == mMonthWheel) {
                    mMonth = value;
                } else {
                    mDay = value;
                }
                refresh();
                if (mListener != null) {
                    mListener.onDateSelected(mYear, mMonth, mDay);
                }
            }
        };
        mYearWheel.setOnValueChangedListener(listener);
        mMonthWheel.setOnValueChangedListener(listener);
        mDayWheel.setOnValueChangedListener(listener);
        refresh();
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        mStart = startValue;
        mEnd = endValue;
        mYear = startValue.getYear();
        mMonth = startValue.getMonth();
        mDay = startValue.getDay();
        refresh();
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        mFormatter = dateFormatter;
        refresh();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    /** Rebuilds the wheels for the range and keeps the chosen date inside it. */
    private void refresh() {
        mYear = clamp(mYear, mStart.getYear(), mEnd.getYear());
        int firstMonth = mYear == mStart.getYear() ? mStart.getMonth() : 1;
        int lastMonth = mYear == mEnd.getYear() ? mEnd.getMonth() : 12;
        mMonth = clamp(mMonth, firstMonth, lastMonth);
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth - 1, 1);
        int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDay = mYear == mStart.getYear() && mMonth == mStart.getMonth() ? mStart.getDay() : 1;
        int lastDay = mYear == mEnd.getYear() && mMonth == mEnd.getMonth() ? Math.min(mEnd.getDay(), monthDays) : monthDays;
        mDay = clamp(mDay, firstDay, lastDay);
        fill(mYearWheel, mStart.getYear(), mEnd.getYear(), mYear, 0);
        fill(mMonthWheel, firstMonth, lastMonth, mMonth, 1);
        fill(mDayWheel, firstDay, lastDay, mDay, 2);
    }

    private void fill(WheelView wheel, int from, int to, int selected, final int kind) {
        List<Object> items = new ArrayList<>();
        for (int value = from; value <= to; value++) {
            items.add(new Label(value, kind));
        }
        wheel.setData(items);
        wheel.setValue(selected - from);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** A number on a wheel, shown through the date formatter. */
    private final class Label implements TextProvider {
        private final int value;
        private final int kind;

        Label(int value, int kind) {
            this.value = value;
            this.kind = kind;
        }

        @Override
        public String provideText() {
            if (mFormatter == null) {
                return String.valueOf(value);
            }
            return kind == 0 ? mFormatter.formatYear(value)
                    : kind == 1 ? mFormatter.formatMonth(value) : mFormatter.formatDay(value);
        }
    }
}
