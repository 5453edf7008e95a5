package com.eltaria.ktv.utils;

import android.content.Context;

/**
 * 杂项工具
 */
public class MiscUtils {

    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
