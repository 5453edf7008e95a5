/*
 * Reports the default display's pixel width and height as a boxed Integer pair.
 */
package com.netease.htprotect.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenSize {
    // Real display size, falling back to the resource metrics when unavailable.
    public static Pair getScreenSize(Context context) {
        int width = 0;
        int height = 0;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes areas taken by system decorations, unlike the resource metrics.
            display.getRealSize(point);
            width = point.x;
            height = point.y;
        } catch (Exception e) {
        }

        // Any failure above leaves a zero, which sends the code to the metrics; a zero from
        // getRealSize does the same.
        if (width == 0 || height == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return new Pair(width, height);
    }
}
