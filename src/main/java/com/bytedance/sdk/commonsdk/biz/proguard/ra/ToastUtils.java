/*
 * Shows a centered toast with a custom view: white 16sp text on a rounded black box at alpha 153
 * of 255, which is 60% opaque.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ra;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        // Uses Toast.LENGTH_SHORT for the duration.
        showToastWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String message, int duration) {
        // setView replaces the default toast layout with this text view.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.WHITE);
        textView.setText(message);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.LEFT);
        // Padding is in raw pixels, so it shrinks on denser screens, while the 5dp corner radius
        // scales with density.
        textView.setPadding(50, 20, 50, 20);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.argb(153, 0,0,0));
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
        textView.setBackground(gradientDrawable);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
