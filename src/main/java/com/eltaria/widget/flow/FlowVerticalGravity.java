/*
 * Vertical alignment values FlowLayout uses to place a child shorter than its row's tallest child.
 */
package com.eltaria.widget.flow;

import android.view.Gravity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlowVerticalGravity {

    int TOP = Gravity.TOP;
    int BOTTOM = Gravity.BOTTOM;
    int CENTER = Gravity.CENTER;
}
