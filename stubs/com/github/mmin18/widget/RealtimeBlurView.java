// Stand-in for RealtimeBlurView (mmin18, not served by any registry here): only the members this app calls.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A frosted panel over what lies behind it. The stand-in does not blur: it covers its bounds
 * with the overlay colour (app:realtimeOverlayColor, default translucent white), which hides
 * the content underneath as the blur does.
 */
public class RealtimeBlurView extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private int mOverlayColor = 0xAAFFFFFF;

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int resId = attrs.getAttributeResourceValue(APP_NS, "realtimeOverlayColor", 0);
            if (resId != 0) {
                mOverlayColor = ContextCompat.getColor(context, resId);
            } else {
                String value = attrs.getAttributeValue(APP_NS, "realtimeOverlayColor");
                if (value != null) {
                    try {
                        mOverlayColor = Color.parseColor(value);
                    } catch (IllegalArgumentException ignored) {
                        // Keeps the default colour.
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mOverlayColor);
    }
}
