/*
 * A caption span that marks the character range start to end as italic or normal, registered under
 * the type key "italic".
 */
package com.meicam.sdk;

/*
 * 斜体
 */
public class NvsItalicSpan extends NvsCaptionSpan {

    /**
     * true代表斜体，false代表正常
     */
    private boolean isItalic;

    /**
     * isItalic keeps the boolean default of false, meaning normal text, until it is set.
     */
    public NvsItalicSpan(int start, int end) {
        super("italic", start, end);
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    @Override
    public String toString() {
        return super.toString() +
                " NvsItalicSpan{" +
                "isItalic=" + isItalic +
                '}';
    }

    public NvsItalicSpan(int start, int end, boolean italic) {
        super("italic", start, end);
        isItalic = italic;
    }


}
