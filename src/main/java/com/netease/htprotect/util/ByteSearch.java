/*
 * Private helpers that check identifier strings and find the first index of a byte pattern inside
 * a byte array. Both searches compare the first byte, then walk the rest of the pattern, and
 * return -1 when nothing fits.
 */
package com.netease.htprotect.util;

import android.text.TextUtils;

public final class ByteSearch {
    /**
     * Rejects null or empty strings, strings shorter than 16 characters, and any string that
     * begins with eight '0' characters.
     */
    private static boolean isValidDeviceId(final String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (s.length() < 16) {
            return false;
        }
        if(s.startsWith("00000000")) {
            return false;
        }
        return true;
    }

    private static boolean isUuid(final String s) {
        // The cheap length check short-circuits before the regex, which requires the 8-4-4-4-12
        // hex-digit layout of a UUID in either letter case.
        return !TextUtils.isEmpty(s) && s.length() == 36 &&
                s.matches("^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$");
    }

    // Only matches that end strictly before the end of the data are reported.
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        int end = data.length;
        if (pattern == null || data.length == 0 || pattern.length == 0) {
            return -1;
        }
        if (end > data.length)
            end = data.length;
        int i = from;
        for (; i < end; i++) {
            if (data[i] != pattern[0]) {
                continue;
            }
            if ((i + pattern.length) >= end) {
                continue;
            }
            int j = 1;
            while (j < pattern.length) {
                if (data[i + j] == pattern[j]) {
                    j++;
                } else {
                    break;
                }
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfRange(byte[] data, byte[] pattern, int from, int end) {
        if (null != data && null != pattern && data.length != 0 && pattern.length != 0) {
            if (end > data.length) {
                end = data.length;
            }

            for (int i = from; i < end; ++i) {
                // A match must end before end: with end 4 and a 2-byte pattern, a match at index 2
                // fills indexes 2 and 3, but 2 + 2 is not below 4, so it is skipped.
                if (data[i] == pattern[0] && i + pattern.length < end) {
                    int j;
                    for (j = 1; j < pattern.length && data[i + j] == pattern[j]; ++j) {
                        ;
                    }

                    if (j == pattern.length) {
                        return i;
                    }
                }
            }

            return -1;
        } else {
            return -1;
        }
    }
}
