package com.eltaria.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid rounded backgrounds for small tags, made in code from a colour string such as "#7C63FB".
 */
public class CreateViewDrawable {

    /** Tag background with 2dp corners. */
    public static GradientDrawable setViewDrawable(Context context, String color) {
        return create(context, color, 2);
    }

    /** Background with 4dp corners. */
    public static GradientDrawable setViewDrawableR4(Context context, String color) {
        return create(context, color, 4);
    }

    private static GradientDrawable create(Context context, String color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
