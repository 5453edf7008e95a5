/*
 * Pairs a drawable with a Boolean flag so both travel together as one public value.
 */
package com.eltaria.splashad.bean;

import android.graphics.drawable.Drawable;

public class AdData {
    public Drawable drawable;
    public Boolean timerBoolean;

    public AdData(Drawable drawable,Boolean timerBoolean){
        this.drawable=drawable;
        this.timerBoolean=timerBoolean;
    }
}
