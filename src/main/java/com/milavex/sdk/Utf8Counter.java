/*
 * Counts how many bytes a string, or a range of its chars, takes in UTF-8 without encoding it.
 */
package com.milavex.sdk;

public final class Utf8Counter {

    public static long utf8Length(String string) {
        return utf8Length(string, 0, string.length());
    }

    /**
     * Throws IllegalArgumentException for a null string or for a range that is reversed or lies
     * outside 0..length. Each char below U+0080 counts 1, below U+0800 counts 2, and any other
     * non-surrogate counts 3, so "aé中" gives 1 + 2 + 3 = 6.
     */
    public static long utf8Length(String string, int beginIndex, int endIndex) {
        if (string == null) {
            throw new IllegalArgumentException("string == null");
        } else if (beginIndex < 0) {
            throw new IllegalArgumentException("beginIndex < 0: " + beginIndex);
        } else if (endIndex < beginIndex) {
            throw new IllegalArgumentException("endIndex < beginIndex: " + endIndex + " < " + beginIndex);
        } else if (endIndex > string.length()) {
            throw new IllegalArgumentException("endIndex > string.length" +
                    ": " + endIndex + " > " + string.length());
        } else {
            long result = 0;
            for (int index = beginIndex; index < endIndex; index++) {
                char c = string.charAt(index);
                if (c < '\u0080') {
                    result++;
                } else if (c < '\u0800') {
                    result += 2;
                } else if (c < '\ud800' || c > '\udfff') {
                    result += 3;
                } else {
                    // A high surrogate at the end of the range reads low as 0, which fails the
                    // pair test.
                    char low = index + 1 < endIndex ? string.charAt(index + 1) : 0;
                    // A lone low surrogate, or a high surrogate not followed by a low one, counts
                    // as 1 byte.
                    if (c > '\udbff' || low < '\udc00' || low > '\udfff') {
                        result++;
                    } else {
                        // a valid surrogate pair is one 4-byte code point
                        result += 4;
                        // Skips the low surrogate that was already counted.
                        index++;
                    }
                }
            }
            return result;
        }
    }
}
