/*
 * A caption span that holds a font family name for the character range start to end, registered
 * under the type key "fontFamily".
 */
package com.meicam.sdk;

/*
 * 字体家族
 */
public class NvsFontFamilySpan extends NvsCaptionSpan {

    /**
     * 字体家族
     */
    private String fontFamily;

    public NvsFontFamilySpan(int start, int end) {
        // fontFamily stays null until it is set, and toString will then print it as 'null'.
        super("fontFamily", start, end);
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @Override
    public String toString() {
        return super.toString() +
                " NvsFontFamilySpan{" +
                "fontFamily='" + fontFamily + '\'' +
                '}';
    }

    public NvsFontFamilySpan(int start, int end, String fontFamily) {
        super("fontFamily", start, end);
        this.fontFamily = fontFamily;
    }

}
