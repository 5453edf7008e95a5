/*
 * A caption span that carries one float body opacity for the character range start to end,
 * registered with the base class under the type key "bodyOpacity".
 */
package com.meicam.sdk;

/*
 * 正文透明度
 */
public class NvsBodyOpacitySpan extends NvsCaptionSpan {

    /**
     * 正文透明度
     */
    private float opacity;

    /**
     * Leaves opacity at the float default of 0 until setOpacity is called.
     */
    public NvsBodyOpacitySpan(int start, int end) {
        super("bodyOpacity", start, end);
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public String toString() {
        return super.toString() +
                " NvsBodyOpacitySpan{" +
                "opacity=" + opacity +
                '}';
    }

    public NvsBodyOpacitySpan(int start, int end, float opacity) {
        super("bodyOpacity", start, end);
        this.opacity = opacity;
    }

}
