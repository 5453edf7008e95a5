/*
 * Alignment values for FlowLayout, which widens each row's children to fill the row when it reads
 * MATCH.
 */
package com.eltaria.widget.flow;

import android.view.Gravity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlowHorizontalGravity {

    int LEFT = Gravity.LEFT;
    int RIGHT = Gravity.RIGHT;
    int CENTER = Gravity.CENTER;
    int MATCH = 200;
}
