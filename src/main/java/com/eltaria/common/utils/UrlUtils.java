package com.eltaria.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中的网址变成可点击的链接
 */
public class UrlUtils {

    private static final Pattern URL_PATTERN =
            Pattern.compile("(https?|ftp)://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);

    private UrlUtils() {
    }

    public static SpannableStringBuilder formatUrlString(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(contentStr);
        Matcher matcher = URL_PATTERN.matcher(contentStr);
        while (matcher.find()) {
            sp.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
