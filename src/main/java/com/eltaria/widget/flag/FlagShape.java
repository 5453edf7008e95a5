/*
 * Integer shape codes that FlagView uses to choose how to draw its badge.
 */
package com.eltaria.widget.flag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlagShape {
    int OVAL = 0;
    int RECTANGLE = 1;
}
