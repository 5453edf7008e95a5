/*
 * Builds one SpannableStringBuilder from an ordered list of SpanBean, appending each bean's text
 * in turn. Whitespace-only text is appended bare. Other text gets a click span when a listener is
 * set, then either a RectBgColorSpan (non-zero bgColor) or a TextStyleSpan, each covering the
 * whole piece.
 */
package com.eltaria.util.span;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.Arrays;
import java.util.List;

public class SpanUtil {

    private SpanUtil() {
    }

    public static SpannableStringBuilder convertTo(SpanBean... spanBeans) {
        // The array is wrapped as a list, so the beans keep their order.
        return convertTo(Arrays.asList(spanBeans));
    }

    public static SpannableStringBuilder convertTo(List<SpanBean> spanBeans) {
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        // A null or empty list yields an empty builder, not null.
        if (spanBeans != null && !spanBeans.isEmpty()) {
            for (SpanBean userBean : spanBeans) {
                // matches needs the whole text to be whitespace, so " " or "\n" skip styling,
                // while " a" or an empty string still get spans.
                if (userBean.text.matches("\\s+")) {
                    ssBuilder.append(userBean.text);
                } else {
                    SpannableStringBuilder span = new SpannableStringBuilder(userBean.text);
                    if (userBean.spanClickListener != null) {
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                        // span.
                        span.setSpan(new TextClickableSpan(userBean.text, userBean.spanClickListener), 0, userBean.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (userBean.bgColor != 0) {
                        // Vertical padding is always 0 here, so the box covers exactly the line's
                        // top to bottom.
                        span.setSpan(new RectBgColorSpan(userBean.bgColor, userBean.hPadding, 0, userBean.radius, userBean.typeface,
                                userBean.textColor, userBean.textSize, userBean.underline), 0, userBean.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        span.setSpan(new TextStyleSpan(userBean.textColor, userBean.textSize, userBean.typeface, userBean.underline), 0, userBean.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ssBuilder.append(span);
                }

            }
        }
        return ssBuilder;
    }

}
