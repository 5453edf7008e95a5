/*
 * Holds the mask color, stroke, clip flag and corner radii that RoundRectHelper reads when it
 * builds its paths and paints. The radii live in one 8-float array in the x/y pair order
 * Path.addRoundRect takes: top-left, top-right, bottom-right, bottom-left.
 */
package com.eltaria.widget.round;

import android.content.res.ColorStateList;

public class AttrSet {
    private ColorStateList maskColor;

    private float strokeWidth;
    private ColorStateList strokeColor;
    /**
     * Slots 0-1 are top-left, 2-3 top-right, 4-5 bottom-right and 6-7 bottom-left, each pair
     * holding the x then the y radius. The array starts as all zeros, which gives square corners.
     */
    private float[] radii = new float[8];
    private boolean clipBackground;

    public ColorStateList getMaskColor() {
        return maskColor;
    }

    public float[] getRadii() {
        return radii;
    }

    /**
     * Each corner getter returns only the x radius of its pair. That equals the y radius whenever
     * the corner was set through a corner setter or setRadius.
     */
    public float getRadiusBottomLeft() {
        return radii[6];
    }

    public float getRadiusBottomRight() {
        return radii[4];
    }

    public float getRadiusTopLeft() {
        return radii[0];
    }

    public float getRadiusTopRight() {
        return radii[2];
    }

    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isClipBackground() {
        return clipBackground;
    }

    public void setClipBackground(boolean clipBackground) {
        this.clipBackground = clipBackground;
    }

    public void setMaskColor(ColorStateList maskColor) {
        this.maskColor = maskColor;
    }

    /**
     * Stores the given array itself, so later corner setters write into the caller's array. It
     * needs at least 8 entries, or the corner getters and setters throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setRadii(float[] radii) {
        this.radii = radii;
    }

    /**
     * Writes the same value into every x and y slot, giving four equal circular corners.
     */
    public void setRadius(float radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
    }

    public void setRadiusBottomLeft(float radiusBottomLeft) {
        radii[6] = radiusBottomLeft;
        radii[7] = radiusBottomLeft;
    }

    public void setRadiusBottomRight(float radiusBottomRight) {
        radii[4] = radiusBottomRight;
        radii[5] = radiusBottomRight;
    }

    public void setRadiusTopLeft(float radiusTopLeft) {
        radii[0] = radiusTopLeft;
        radii[1] = radiusTopLeft;
    }

    public void setRadiusTopRight(float radiusTopRight) {
        radii[2] = radiusTopRight;
        radii[3] = radiusTopRight;
    }

    public void setStrokeColor(ColorStateList strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
