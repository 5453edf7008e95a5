/*
 * A caption span that holds a font size ratio as a float for the character range start to end,
 * registered under the type key "fontSizeRatio".
 */
package com.meicam.sdk;

/*
 * 字号
 */
public class NvsFontSizeRatioSpan extends NvsCaptionSpan {

    /**
     * 字号
     */
    private float fontSizeRatio;

    public NvsFontSizeRatioSpan(int start, int end) {
        // fontSizeRatio keeps the float default of 0 until setFontSizeRatio or the three-argument
        // constructor gives it a value.
        super("fontSizeRatio", start, end);
    }

    public float getFontSizeRatio() {
        return fontSizeRatio;
    }

    public void setFontSizeRatio(float fontSizeRatio) {
        this.fontSizeRatio = fontSizeRatio;
    }

    @Override
    public String toString() {
        return super.toString() +
                " NvsFontSizeRatioSpan{" +
                "fontSizeRatio=" + fontSizeRatio +
                '}';
    }

    public NvsFontSizeRatioSpan(int start, int end, float fontSizeRatio) {
        super("fontSizeRatio", start, end);
        this.fontSizeRatio = fontSizeRatio;
    }

}
