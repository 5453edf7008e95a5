/*
 * Rebuilds a string from a scrambled char array with the same per-character steps as the readers'
 * decode methods, using its own constants, on a fixed-length prefix.
 */
package com.netease.htprotect.oaid;

/**
 * String decryption utility.
 */
public final class StringDecryptor {

    // Decodes only the first 16 characters of the array.
    public static String decode(char[] chars, String key) {
        int keyLen = key.length();
        int i = 0;
        // Only indexes 0 to 15 change, and later characters pass into the result as they are. The
        // array needs at least 16 entries.
        for (int len = 16; i < len; i++) {
            char c = chars[i];
            if (c > 255) {
                chars[i] = (char) (((c ^ (key.charAt(i % keyLen) & 0xFF)) & 0xFFFF) & 0xFFFF);
            } else {
                int v = c;
                v = ((v << 7) | (v >> 1)) & 0xFF;
                v = (v + i) & 0xFF;
                v = (v ^ i) & 0xFF;
                v = v + 116;
                v = v & 0xFF;
                v = ((v << 7) ^ (v >> 1)) & 0xFF;
                v = v - 140;
                v = v & 0xFF;
                v = ((v << 5) | (v >> 3)) & 0xFF;
                chars[i] = (char) ((key.charAt(i % keyLen) ^ v) & 0xFF & 0xFF);
            }
        }
        return new String(chars);
    }
}
