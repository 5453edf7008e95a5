/*
 * A caption span that holds a float opacity for the whole text of the range start to end,
 * registered under the type key "opacity".
 */
package com.meicam.sdk;

/*
 * 全局透明度
 */
public class NvsOpacitySpan extends NvsCaptionSpan {

    /**
     * 透明度
     */
    private float opacity;

    public NvsOpacitySpan(int start, int end) {
        // opacity keeps the float default of 0 until setOpacity or the three-argument constructor
        // gives it a value.
        super("opacity", start, end);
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
                " NvsOpacitySpan{" +
                "opacity=" + opacity +
                '}';
    }

    public NvsOpacitySpan(int start, int end, float opacity) {
        super("opacity", start, end);
        this.opacity = opacity;
    }

}
