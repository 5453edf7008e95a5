/*
 * Picks one of the three tag styles FlowLayout applies to each TextView.
 */
package com.eltaria.widget.flow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlowTextType {

    int TAG1 = 0;
    int TAG2 = 1;
    int TAG3 = 2;
}
