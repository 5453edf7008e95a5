/*
 * Decodes an unwrapped Base64 string into text using the platform default charset, and returns
 * null for null input.
 */
package com.milavex.sdk;

import android.util.Base64;

public class Base64Util {
    /**
     * Base64解码
     *
     * @param base64Str 要解码的Base64字符串
     * @return 解码后的字符串
     */
    public static String decodeBase64(String base64Str) {
        if (base64Str == null) {
            return null;
        }
        return new String(Base64.decode(base64Str, Base64.NO_WRAP));
    }
}
