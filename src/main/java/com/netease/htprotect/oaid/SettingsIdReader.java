/*
 * Reads an identifier from a secure system setting whose name is decoded at runtime. The value is
 * accepted only if it has exactly 36 characters and differs from a decoded constant. Every failed
 * check or exception gives null.
 */
package com.netease.htprotect.oaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class SettingsIdReader {
    public static String getIdFromSettings(Context context) {
        try {
            // Settings.Secure.getString returns null when the setting is absent, and the next
            // check rejects that.
            String id = Settings.Secure.getString(context.getContentResolver(), decodeString(new char[]{}, ""));
            // The length must be exactly 36; a 35- or 37-character value is rejected.
            if (TextUtils.isEmpty(id) || id.length() != 36) {
                return null;
            }
            // A value equal to this decoded constant is rejected even though it passed the length
            // check.
            if (decodeString(new char[]{}, "").equals(id)) {
                return null;
            }
            return id;
        } catch (Exception e) {
            // Any exception from the resolver or from decoding gives null.
            return null;
        }
    }

    // Decodes the given characters in place with the key and returns them as a string.
    private static String decodeString(char[] encodedChars, String key) {
        int keyLen = key.length();
        for (int i = 0; i < encodedChars.length; i++) {
            char encodedChar = encodedChars[i];
            // Chars above 255 are only XORed with the low byte of the key char at this position
            // modulo the key length.
            if (encodedChar > 255) {
                encodedChar = (char) (((encodedChar ^ (255 & key.charAt(i % keyLen))) & 65535) & 65535);
            } else {
                encodedChar = (char) (((encodedChar << 7) | (encodedChar >> 1)) & 255);
                encodedChar = (char) (((encodedChar & 255) + i) & 255);
                // Masking after XORing the position keeps the value within a byte when i exceeds
                // 255.
                encodedChar = (char) ((encodedChar ^ i) & 255);
                encodedChar = (char) ((encodedChar + 18) & 255);
                // The XOR of the two masked shifts is a one-bit right rotate, since the halves
                // share no bit.
                encodedChar = (char) (((encodedChar << 7) & 255) ^ ((encodedChar >> 1) & 255));
                encodedChar = (char) (((encodedChar & 255) - 238) & 255);
                encodedChar = (char) (((encodedChar << 5) & 255) | ((encodedChar >> 3) & 255));
                encodedChar = (char) (((encodedChar ^ key.charAt(i % keyLen)) & 255) & 255);
            }
            encodedChars[i] = encodedChar;
        }
        return new String(encodedChars);
    }
}
