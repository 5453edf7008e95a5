/*
 * A caption span that holds an outline NvsColor for the character range start to end, registered
 * under the type key "outlineColor".
 */
package com.meicam.sdk;

/*
 * 描边颜色
 */
public class NvsOutlineColorSpan extends NvsCaptionSpan {

    /**
     * 颜色
     */
    private NvsColor outlineColor;

    public NvsOutlineColorSpan(int start, int end) {
        // outlineColor stays null here, so toString prints null and readers of getOutlineColor
        // must handle that case.
        super("outlineColor", start, end);
    }

    public NvsColor getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(NvsColor outlineColor) {
        this.outlineColor = outlineColor;
    }

    @Override
    public String toString() {
        return super.toString() +
                " NvsOutlineColorSpan{" +
                "outlineColor=" + outlineColor +
                '}';
    }

    public NvsOutlineColorSpan(int start, int end, NvsColor outlineColor) {
        super("outlineColor", start, end);
        this.outlineColor = outlineColor;
    }
}
