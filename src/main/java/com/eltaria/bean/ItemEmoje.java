/*
 * Mutable holder of a bitmap with its int position, int offsets and float scale.
 */
package com.eltaria.bean;

import android.graphics.Bitmap;

public class ItemEmoje {
    public Bitmap bitmap;
    public int x;
    public int y;
    public float scale;
    public int offsetX;
    public int offsetY;
}
