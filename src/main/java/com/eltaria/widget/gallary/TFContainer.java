/*
 * Frame layout whose height is forced to four thirds of the width it is offered; onMeasure
 * rewrites only the height spec and passes the width spec through unchanged.
 */
package com.eltaria.widget.gallary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TFContainer extends FrameLayout {
    public TFContainer(@NonNull Context context) {
        super(context);
    }

    public TFContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TFContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates, e.g. width 301 gives 1204 / 3 = 401; a width spec of size 0
        // gives height 0.
        int height = width * 4 / 3;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
