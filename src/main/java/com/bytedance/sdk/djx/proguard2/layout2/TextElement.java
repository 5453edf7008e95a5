/*
 * Abstract group element for one run of laid-out text. It tracks paragraph, line and text
 * positions, where -1 means unset. It also stores the style fields that applyPaint pushes into a
 * Paint from the owner's settings. hitTest maps a horizontal coordinate to a character using the
 * charOffsets array. Subclasses supply the text, the spannable form and the offset computation.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import android.graphics.Paint;
import android.text.Spannable;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderLog;
import com.bytedance.sdk.djx.proguard2.marking.CharPosition;
import com.bytedance.sdk.djx.proguard2.api.DrawArgs;
import com.bytedance.sdk.djx.proguard2.span.AbstractCharacterStyle;

public abstract class TextElement extends ElementGroup {
    protected int paraStart = -1;
    protected int lineStart = -1;
    protected int textStart = -1;
    protected int textEnd = -1;
    protected int lineEnd = -1;
    protected int paraEnd = -1;
    /**
     * The default style 2 is the value that applyPaint passes to getTypeface when setFontStyle is
     * never called.
     */
    protected int fontStyle = 2;

    /**
     * Holds one x coordinate per character, in ascending order as hitTest reads them. Index i
     * belongs to character textStart + i.
     */
    protected float[] charOffsets;
    protected boolean selectable;
    private int gravity;

    protected int textSize;
    protected boolean bold;
    private String fontFamily;

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setLineEnd(int lineEnd) {
        this.lineEnd = lineEnd;
    }

    public void setParaEnd(int paraEnd) {
        this.paraEnd = paraEnd;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getParaStart() {
        return paraStart;
    }

    public int getLineStart() {
        return lineStart;
    }

    public int getTextStart() {
        return textStart;
    }

    public int getTextEnd() {
        return textEnd;
    }

    /**
     * Sets the line start and the text range together; the paragraph bounds and lineEnd have their
     * own setters.
     */
    public void setRange(int lineStart, int start, int end) {
        this.lineStart = lineStart;
        this.textStart = start;
        this.textEnd = end;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public abstract CharSequence getText();

    public void setParaStart(int paraStart) {
        this.paraStart = paraStart;
    }

    public abstract float[] computeCharOffsets();

    /**
     * Requires charOffsets to hold at least one offset; a null or empty array throws before any
     * check. Returns null only when x lies in none of the cases, such as NaN.
     */
    public CharPosition hitTest(float x) {

        int size = charOffsets.length;
        CharPosition charPostion = null;
        int position = 0;
        // A coordinate past the last offset snaps to the last character; one before the first
        // offset snaps to textStart.
        if (x > charOffsets[charOffsets.length - 1]) {
            charPostion = new CharPosition();
            charPostion.x = charOffsets[charOffsets.length - 1];
            charPostion.y = bounds.top;
            charPostion.charIndex = textStart + charOffsets.length - 1;
            position = charOffsets.length - 1;
        }
        if (x < charOffsets[0]) {
            charPostion = new CharPosition();
            charPostion.x = charOffsets[0];
            charPostion.y = bounds.top;
            charPostion.charIndex = textStart;
            position = 0;
        }

        // No break: when x sits exactly on a shared boundary, the later pair wins. Example:
        // offsets {10, 20, 30} and textStart 5. x 25 gives index 6 at x 20; x 20 also gives index
        // 6; x 35 gives index 7 at x 30.
        for (int i = 0; i < size - 1; i++) {
            if (x >= charOffsets[i] && x <= charOffsets[i + 1]) {
                charPostion = new CharPosition();
                charPostion.x = charOffsets[i];
                charPostion.y = bounds.top;
                charPostion.charIndex = textStart + i;
                position = i;
            }
        }

        if (charPostion != null) {
            // 最后一个字符 做个下限制
            charPostion.x = Math.min(charPostion.x, bounds.right);
            charPostion.lineStart = lineStart;
            try {
                // Position is relative to getText, not to textStart. If the text is shorter than
                // charOffsets, the slice fails, and the error is logged and the text set to empty.
                charPostion.text = getText().subSequence(position, position + 1).toString();
            } catch (Exception e) {
                ReaderLog.errorDefaultTag(e.toString());
                charPostion.text = "";
            }
        }
        return charPostion;

    }

    public void setFontFamily(String typeface) {
        fontFamily = typeface;
    }

    /**
     * Non-spannable text reports false; otherwise it searches the whole text for at least one span
     * of the given class.
     */
    public boolean hasSpan(Class<? extends AbstractCharacterStyle> clazz) {
        CharSequence text = getText();
        if (!(text instanceof Spannable)) {
            return false;
        }
        Spannable spanned = ((Spannable) text);
        return spanned.getSpans(0, text.length(), clazz).length != 0;
    }

    /**
     * Resets the paint first, so no earlier state carries over; then it applies antialiasing, the
     * typeface for fontStyle, textSize and the owner's text color.
     */
    public void applyPaint(Paint paint, DrawArgs args) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTypeface(
                args.getOwner().
                        getSettingsProvider().
                        getTypeface(fontStyle)
        );
        paint.setTextSize(textSize);
        paint.setColor(args.getOwner().getSettingsProvider().getTextColor());
    }

    public abstract Spannable getSpannable();
}
