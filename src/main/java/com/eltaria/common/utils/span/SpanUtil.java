/*
 * Builds a single SpannableStringBuilder from a sequence of SpanBean pieces, appended in order.
 * Each piece that is not pure whitespace gets an optional TextClickableSpan plus exactly one style
 * span over its full text. The style span is a RectBgColorSpan when bgColor is non-zero and a
 * TextStyleSpan otherwise.
 */
package com.eltaria.common.utils.span;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * description : 多条文本转可点击的TextView
 */
public class SpanUtil {

    public static SpannableStringBuilder convertTo(SpanBean... spanBeans) {
        // Arrays.asList wraps the varargs array, so both entry points share one loop.
        return convertTo(Arrays.asList(spanBeans));
    }

    public static SpannableStringBuilder convertTo(List<SpanBean> spanBeans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty list gives an empty builder.
        if (spanBeans == null || spanBeans.isEmpty()) return builder;
        for (SpanBean spanBean : spanBeans) {
            // Pieces made only of whitespace are appended plain, so the gaps between labels get no
            // background, style or click handling.
            if (spanBean.text.matches("\\s+")) {
                builder.append(spanBean.text);
                continue;
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(spanBean.text);
            if (spanBean.spanClickListener != null) {
                ssb.setSpan(new TextClickableSpan(spanBean.text, spanBean.spanClickListener), 0, spanBean.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // vPadding is fixed at 0 here, and the background span also takes over text colour,
            // size, typeface and underline.
            if (spanBean.bgColor != 0) {
                ssb.setSpan(new RectBgColorSpan(spanBean.bgColor, spanBean.hPadding, 0, spanBean.radius, spanBean.typeface, spanBean.textColor, spanBean.textSize, spanBean.underline), 0, spanBean.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(new TextStyleSpan(spanBean.textColor, spanBean.textSize, spanBean.typeface, spanBean.underline), 0, spanBean.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(ssb);
        }
        return builder;
    }
}
