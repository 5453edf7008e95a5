// Stand-in for AndroidWM light (com.huangyz0918:androidwm-light, not served): bean.WatermarkImage.
package com.watermark.androidwm_light.bean;

import android.graphics.Bitmap;

/** An image watermark: its top-left corner as fractions of the background and its alpha (0-255). */
public class WatermarkImage {

    private final Bitmap image;
    private double positionX;
    private double positionY;
    private int alpha = 50;

    public WatermarkImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public WatermarkImage setImageAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public WatermarkImage setPositionX(double x) {
        this.positionX = x;
        return this;
    }

    public WatermarkImage setPositionY(double y) {
        this.positionY = y;
        return this;
    }

    public double getPositionX() {
        return positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public int getAlpha() {
        return alpha;
    }
}
