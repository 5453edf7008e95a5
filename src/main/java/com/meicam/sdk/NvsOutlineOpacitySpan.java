/*
 * A caption span that holds the opacity of the outline as a float for the character range start to
 * end, registered under the type key "outlineOpacity".
 */
package com.meicam.sdk;

/*
 * 描边透明度
 */
public class NvsOutlineOpacitySpan extends NvsCaptionSpan {

    /**
     * 透明度
     */
    private float opacity;

    public NvsOutlineOpacitySpan(int start, int end) {
        // opacity keeps the float default of 0 until it is set.
        super("outlineOpacity", start, end);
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
                " NvsOutlineOpacitySpan{" +
                "opacity=" + opacity +
                '}';
    }

    public NvsOutlineOpacitySpan(int start, int end, float opacity) {
        super("outlineOpacity", start, end);
        this.opacity = opacity;
    }

}
