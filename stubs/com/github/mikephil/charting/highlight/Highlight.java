// Stand-in for MPAndroidChart (PhilJay, not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.highlight;

/** A highlighted value: its x, y and data set. */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
