package com.bytedance.sdk.commonsdk.biz.proguard.carrier;

import android.content.Context;

/** Layout helpers for the carrier login page. */
public class ViewLayoutUtils {

    /** Converts dp to whole pixels with the screen density, rounding to nearest. */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
