package com.eltaria.html;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Turns the small HTML snippets the server sends (coloured or bold words in tips and messages)
 * into styled text. A null snippet gives empty text.
 */
public class HtmlUtil {

    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
