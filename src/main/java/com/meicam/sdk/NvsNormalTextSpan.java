/*
 * A caption span that holds an outline width as a float for the character range start to end,
 * registered under the type key "normalText".
 */
package com.meicam.sdk;

public class NvsNormalTextSpan extends NvsCaptionSpan {

    /**
     * 描边宽度
     */
    private float outlineWidth;

    public NvsNormalTextSpan(int start, int end) {
        // The type key is "normalText" even though the only value stored is an outline width,
        // which defaults to 0.
        super("normalText", start, end);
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
                " NvsNormalTextSpan{" +
                "outlineWidth=" + outlineWidth +
                '}';
    }

    public NvsNormalTextSpan(int start, int end, float outlineWidth) {
        super("normalText", start, end);
        this.outlineWidth = outlineWidth;
    }

}
