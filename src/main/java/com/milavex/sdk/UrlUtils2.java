/*
 * URL-encodes text as UTF-8 and returns an empty string for null input or any failure.
 */
package com.milavex.sdk;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlUtils2 {

    public static String encodeUrl(String content) {
        if (content == null) {
            return "";
        }

        try {
            // Turning the text into bytes with the platform charset and back as UTF-8 leaves it
            // unchanged on Android, whose default charset is UTF-8.
            return URLEncoder.encode(new String(content.getBytes(), StandardCharsets.UTF_8), "UTF-8");
        } catch (Throwable e) {
            Logger2.error("toURLEncoded error: ", e);
            return "";
        }
    }
}
