/*
 * Draws one line of text by placing each character at its own x position and spreading leftover
 * width evenly between characters. It records those positions in charOffsets, whose last slot
 * holds the x just past the final character. Plain text goes through drawPlain. Spanned text goes
 * through drawSpanned, which walks style runs, paints background and underline decorations, and
 * stores hit areas on touchable spans. onTouch relies on those stored areas, so touches only land
 * correctly after a spanned draw. setText must come before any draw, because it sizes charOffsets
 * and clears the cached width that drawSpanned uses.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils;
import com.bytedance.sdk.djx.proguard2.span.DecoratedSpan;
import com.bytedance.sdk.djx.proguard2.span.TouchableSpan;
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;
import com.bytedance.sdk.djx.proguard2.api.DrawArgs;

public class LineText extends TextElement {

    protected CharSequence text;
    protected boolean justify;      // 两端都对齐，不够由字间距填充
    protected float spacing;        // 字间距
    private float indent;           // 左侧缩进
    /**
     * Paired with end in getHeight, which returns end minus start.
     */
    protected float start;
    protected float end;            // 基线距行底部的距离
    /**
     * Reused by getTextBounds for every underline, so no Rect is allocated per run.
     */
    protected Rect textBounds = new Rect();     // span画线用
    /**
     * -1 marks the width as not yet measured. drawSpanned measures once and reuses the value until
     * setText resets it. The value is an int, so each run's width is truncated as it is added.
     */
    private int measuredWidth = -1; // 总长度

    public LineText() {
    }

    public void setMargins(int start, int end) {
        this.marginStart = start;
        this.marginEnd = end;
    }

    /**
     * Set only through setMargins; -1 means unset.
     */
    private int marginStart = -1;
    private int marginEnd = -1;

    @Override
    public void onActivate() {
        super.onActivate();
        // Only spanned text can carry DecoratedSpans, so plain text has nothing to activate.
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            DecoratedSpan[] spans = spannable.getSpans(0, text.length(), DecoratedSpan.class);
            for (DecoratedSpan span : spans) {
                span.activate();
            }
        }
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        // Mirrors onActivate, so every DecoratedSpan activated there is deactivated here.
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            DecoratedSpan[] spans = spannable.getSpans(0, text.length(), DecoratedSpan.class);
            for (DecoratedSpan span : spans) {
                span.deactivate();
            }
        }
    }

    @Override
    public void layout(float x, float y, float width) {
        // Runs after super.layout, so children are handed the bounds as the base class leaves
        // them.
        super.layout(x, y, width);
        for (LayoutChild child : children) {
            child.setParentBounds(bounds);
        }
    }

    public void setText(CharSequence text) {
        this.text = text;
        // Clearing the cached width makes the next spanned draw measure the new text.
        measuredWidth = -1;
        // One slot per character plus one for the x just past the last character; a null text
        // fails here.
        charOffsets = new float[text.length() + 1];
    }

    public void setJustify(boolean justify) {
        this.justify = justify;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setIndent(float indent) {
        this.indent = indent;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setStart(float start) {
        this.start = start;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public float getHeight() {
        return end - start;
    }

    @Override
    public float[] computeCharOffsets() {
        // Returns the array filled by the most recent draw; before any draw, every entry is zero.
        return charOffsets;
    }

    @Override
    public Spannable getSpannable() {
        // Plain text is replaced by a SpannableString and kept, so callers can attach spans and
        // later draws take the spanned path. A Spannable that is not a SpannableString is
        // rewrapped as well.
        if (!(text instanceof SpannableString)) {
            text = new SpannableString(text);
        }
        return (SpannableString) text;
    }

    @Override
    public void onAttach(@NonNull DrawArgs args) {
        TextPaint paint = args.getPaint();
        Canvas canvas = args.getCanvas();
        // The type of text at draw time picks the path, and drawing happens before super.onAttach.
        if (text instanceof Spannable) {
            drawSpanned(canvas, paint, args);
        } else {
            drawPlain(canvas, paint, args);
        }
        super.onAttach(args);
    }

    /**
     * 单一样式文本的渲染
     */
    public void drawPlain(Canvas canvas, Paint paint, DrawArgs args) {
        // Resets the paint to this line's base style before measuring, so the widths match what is
        // drawn.
        applyPaint(paint, args);

        int length = text.length();
        int availableWidth = getAvailableWidth(args.getClient());
        float width = paint.measureText(text, 0, length);
        // 宽度不够不进行拉伸对齐
        // 剩余宽度超过一个字符大小时不拉伸，以免字符间距过大（要求两端对齐时除外）
        float widthDiff = availableWidth > width ? availableWidth - width : 0;

        // Example: available 300, text width 290, textSize 16 and 11 characters. The gap of 10 is
        // below 16, so each of the 10 gaps gets 1.0. With a gap of 40 the spacing is 0 unless
        // justify is set.
        float spacing = widthDiff > 0 && (widthDiff < textSize || justify) ? widthDiff * 1.0f / (length - 1) : 0;

        // The baseline sits end units above the bottom of the bounds.
        float y = getBounds().bottom - getEnd();
        float x = getContentLeft();

        String s;
        for (int i = 0; i < length; i++) {
            // Each character is drawn and measured alone, so x advances by that character's width
            // plus the shared spacing.
            charOffsets[i] = x;
            s = String.valueOf(text.charAt(i));
            canvas.drawText(s, x, y, paint);
            x = x + spacing + paint.measureText(s);
        }
        // The closing slot records the right edge of the drawn text.
        charOffsets[charOffsets.length - 1] = x;
    }

    /**
     * 多样式文本的渲染
     * 将span绘制到单字区域
     */
    public void drawSpanned(Canvas canvas, TextPaint paint, DrawArgs args) {

        Spannable spanned = (Spannable) text;
        int lineLength = spanned.length();

        float x = getContentLeft();

        float y = getBounds().bottom - getEnd();

        // Measured lazily with the span styles applied; setText sets this back to -1.
        if (measuredWidth == -1) {
            measureWidth(paint, args);
        }

        int availableWidth = getAvailableWidth(args.getClient());
        // Same spacing rule as drawPlain, but against the cached span-aware width. Example:
        // available 200, measured 195, textSize 14 and 6 characters give 5 / 5 = 1.0 per
        // character.
        float widthDiff = (availableWidth > measuredWidth) && (availableWidth - measuredWidth < textSize || justify) ? (availableWidth - measuredWidth) * 1.0f / (lineLength - 1) : 0;
        widthDiff = Math.max(widthDiff, 0);

        for (int start = 0, end; start < lineLength; ) {
            // Each pass covers one run under a single set of CharacterStyle spans; end is where
            // that set next changes.
            end = spanned.nextSpanTransition(start, text.length(), CharacterStyle.class);
            CharacterStyle[] spans = spanned.getSpans(start, end, CharacterStyle.class);

            // The paint is reset for each run so a previous run's style does not carry into this
            // one.
            applyPaint(paint, args);

            for (CharacterStyle span : spans) {
                span.updateDrawState(paint);
            }

            // lay out span content
            float startX = x;
            // Offsets are recorded first, so the decorations know the run's extent before any
            // glyph is drawn.
            for (int i = start; i < end; i++) {
                charOffsets[i] = x;

                x = x + widthDiff + paint.measureText(text, i, i + 1);
            }

            // draw decorations
            float endX = x;

            for (CharacterStyle span : spans) {
                if (span instanceof DecoratedSpan) {
                    int bgColor = ((DecoratedSpan) span).getBackgroundColor();
                    int lineColor = ((DecoratedSpan) span).getUnderlineColor();

                    // Decorations are clipped to the right edge of the line bounds.
                    float endXValue = Math.min(endX, bounds.right);

                    // A color of -1 means the span has no background; the underline below uses the
                    // same rule.
                    if (bgColor != -1) {
                        paint.setColor(bgColor);
                        // The background is drawn before the glyphs, over the full line height.
                        canvas.drawRect(startX, bounds.top, endXValue, bounds.bottom, paint);
                    }
                    if (lineColor != -1) {
                        // The underline is placed from the bottom of this run's glyph bounds,
                        // measured up from the line bottom, and drawn with a 1 dp stroke.
                        paint.getTextBounds(text.toString(), start, end, textBounds);
                        paint.setStrokeWidth(WindowUtils.dpToPx(args.getClient().getContext(), 1));
                        float lineY = getBounds().bottom - textBounds.bottom;
                        paint.setColor(lineColor);
                        canvas.drawLine(startX, lineY, endXValue, lineY, paint);
                    }
                }
               // Touch areas use the unclipped run width and the full line height; findSpanAt
               // reads them back.
               if (span instanceof TouchableSpan) {
                    ((TouchableSpan) span).setBounds(startX, getBounds().top, endX, getBounds().bottom);
                }
            }

            // draw span content over the decorations
            applyPaint(paint, args);
            // The decorations changed the paint's color and stroke, so it is reset and the span
            // styles are applied again before drawing glyphs.
            for (CharacterStyle span : spans) {
                span.updateDrawState(paint);
            }
            for (int i = start; i < end; i++) {
                // Glyphs are drawn one by one at the stored offsets, on top of the backgrounds.
                canvas.drawText(text, i, i + 1, charOffsets[i], y, paint);
            }
            start = end;
        }
        charOffsets[charOffsets.length - 1] = x;
    }

    private int measureWidth(TextPaint paint, DrawArgs args) {
        // Sums the run widths with each run's styles applied.
        measuredWidth = 0;

        Spanned spanned = ((Spanned) text);
        int length = spanned.length();

        for (int start = 0, end; start < length; ) {
            end = spanned.nextSpanTransition(start, text.length(), CharacterStyle.class);
            CharacterStyle[] spans = spanned.getSpans(start, end, CharacterStyle.class);

            // Runs without spans are measured with the base paint alone.
            if (spans.length == 0) {
                applyPaint(paint, args);
            } else {
                // The paint is reset before each span, so when several spans cover a run, only the
                // last span's state affects the measured width.
                for (CharacterStyle span : spans) {
                    applyPaint(paint, args);
                    span.updateDrawState(paint);
                }
            }

            // The compound assignment truncates: runs of 10.6 and 5.7 give 10, then 15.
            measuredWidth += paint.measureText(text, start, end);
            start = end;
        }
        return measuredWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, PointF point) {
        // Plain text has no touchable spans, so no event is claimed.
        if (!(text instanceof Spannable)) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!(text instanceof Spannable)) {
                    return false;
                }

                // The gesture is claimed only when the press lands inside a span's stored area.
                TouchableSpan span = findSpanAt(point);

                if (span != null) {
                    span.setPressed(true);
                    v.invalidate();
                    return true;
                }

                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Leaving every span's area releases all pressed spans and gives up the gesture;
                // staying inside any area keeps it.
                if (findSpanAt(point) == null) {
                    TouchableSpan[] spans = ((Spannable) text).getSpans(0, text.length(), TouchableSpan.class);
                    if (spans.length > 0) {
                        for (TouchableSpan sp : spans) {
                            sp.setPressed(false);
                            v.invalidate();
                        }
                    }
                    return false;
                }

                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (!(text instanceof Spannable)) {
                    return false;
                }

                // A click fires only if the release point is still inside a span. The span is
                // unpressed and redrawn before onClick runs.
                TouchableSpan span = findSpanAt(point);

                if (span != null) {
                    span.setPressed(false);
                    v.invalidate();
                    span.onClick(v);
                    return true;
                }

                return false;
            }
        }
        // Other actions, such as cancel, are not handled and leave the pressed state as it is.
        return false;
    }

    @Nullable
    private TouchableSpan findSpanAt(PointF point) {
        TouchableSpan span = null;

        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            TouchableSpan[] spans = spannable.getSpans(0, text.length(), TouchableSpan.class);

            if (spans.length > 0) {
                for (TouchableSpan sp : spans) {
                    // The first span in getSpans order whose stored area contains the point wins;
                    // those areas come from the last drawSpanned pass.
                    if (sp.contains(point)) {
                        span = sp;
                        break;
                    }
                }
            }
        }
        return span;
    }

    /**
     * 获取可使用的宽度
     */
    public int getAvailableWidth(ReaderClient client) {
        // Content rectangle width minus indent, truncated to int; for example, a width of 320.5
        // with an indent of 32 gives 288.
        return (int) (client.getPageConfig().getContentRect().width() - indent);
    }

    public float getEnd() {
        return end;
    }

    public float getContentLeft() {
        // The x where the first character is drawn in both drawing paths.
        return getBounds().left + indent;
    }

    @Override
    public String toString() {
        return "LineText{" +
                "text='" + text + '\'' +
                ", textSize=" + textSize +
                '}';
    }
}
