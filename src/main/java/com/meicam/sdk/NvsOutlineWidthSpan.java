/*
 * A caption span that holds an outline width as a float for the character range start to end,
 * registered under the type key "outlineWidth".
 */
package com.meicam.sdk;

/*
 * 描边宽度
 */
public class NvsOutlineWidthSpan extends NvsCaptionSpan {

    /**
     * 描边宽度
     */
    private float outlineWidth;

    public NvsOutlineWidthSpan(int start, int end) {
        // outlineWidth keeps the float default of 0 until setOutlineWidth or the three-argument
        // constructor gives it a value.
        super("outlineWidth", start, end);
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }


    @Override
    public String toString() {
        return super.toString() +
                " NvsOutlineWidthSpan{" +
                "outlineWidth=" + outlineWidth +
                '}';
    }

    public NvsOutlineWidthSpan(int start, int end, float outlineWidth) {
        super("outlineWidth", start, end);
        this.outlineWidth = outlineWidth;
    }

}
