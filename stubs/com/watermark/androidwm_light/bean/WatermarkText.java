// Stand-in for AndroidWM light (com.huangyz0918:androidwm-light, not served): bean.WatermarkText.
package com.watermark.androidwm_light.bean;

import android.graphics.Color;

/** A text watermark: its top-left corner as fractions of the background, colour, alpha (0-255) and size (sp). */
public class WatermarkText {

    private final String text;
    private double positionX;
    private double positionY;
    private int textColor = Color.BLACK;
    private int textAlpha = 50;
    private double textSize = 20;

    public WatermarkText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public WatermarkText setPositionX(double x) {
        this.positionX = x;
        return this;
    }

    public WatermarkText setPositionY(double y) {
        this.positionY = y;
        return this;
    }

    public WatermarkText setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public WatermarkText setTextAlpha(int alpha) {
        this.textAlpha = alpha;
        return this;
    }

    public WatermarkText setTextSize(double size) {
        this.textSize = size;
        return this;
    }

    public double getPositionX() {
        return positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public double getTextSize() {
        return textSize;
    }
}
