package com.tencent.qcloud.tim.uikit.utils;

import android.util.TypedValue;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class ScreenUtil {

    /**
     * dp in pixels on this screen.
     */
    public static int getPxByDp(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                TUIKit.getAppContext().getResources().getDisplayMetrics()) + 0.5f);
    }
}
