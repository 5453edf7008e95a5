/*
 * Estimates how many text lines fit in a TextView's measured height. It lays out the view's full
 * text with a StaticLayout configured like the view, derives the average line height from that
 * layout, and divides the view's measured height by it. The view must already be measured, because
 * both dimensions come from getMeasuredWidth and getMeasuredHeight.
 */
package com.bytedance.sdk.djx.proguard2.layout;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextLayoutMeasurer {
    public static int measureLineCount(TextView textView) {
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        // Compound padding is subtracted so the layout wraps at the same width the view uses for
        // its text.
        int effectWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout layout = buildLayout(textView, effectWidth);
        int lines = layout.getLineCount();
        // For a view 600 px high, with a layout 300 px high holding 10 lines, each line averages
        // 30 px, giving 20 lines. A fractional result is truncated by the int cast.
        return (int) (height / ((float) layout.getHeight() / lines));
    }

    /**
     * Builds an equivalent layout with the StaticLayout constructor, taking alignment, line
     * spacing, font padding and ellipsize from the view, with the ellipsized width equal to the
     * layout width.
     */
    private static StaticLayout buildLegacyLayout(TextView textView, int width) {
        return new StaticLayout(textView.getText(), 0, textView.getText().length(),
                textView.getPaint(),
                width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(), textView.getEllipsize(), width);
    }

    @RequiresApi(api = 23)
    private static StaticLayout buildLayout(TextView textView, final int width) {

        // Copies the view's wrapping settings into the builder. A getMaxLines value of -1 is
        // mapped to Integer.MAX_VALUE, so the layout is not capped.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());


        // setJustificationMode exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsizing is applied only when the view has no key listener, and it uses the layout
        // width as the ellipsized width.
        if (textView.getEllipsize() != null &&
                textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(width);
        }

        return builder.build();


    }
}
