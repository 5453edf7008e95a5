/*
 * Adds no behavior to RCLinearLayout; it only supplies the two-argument constructor that XML
 * inflation uses.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyteno.media.widget.corner.RCLinearLayout;

public class FoundWeatherView extends RCLinearLayout {
    public FoundWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
