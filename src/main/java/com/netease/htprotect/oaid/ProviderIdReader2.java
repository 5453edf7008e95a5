/*
 * Reads an identifier from a content provider, but only when a value from ProbeUtils.callStatic
 * matches a decoded constant. It queries a decoded URI, takes a decoded column from the first row
 * and returns it if it is non-empty. Any other outcome yields null. decodeString supplies the URI,
 * column name and comparison strings.
 */
package com.netease.htprotect.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public final class ProviderIdReader2 {
    public static String getIdFromProvider(Context context) {
        String str = null;
        // equals is called on the decoded constant, so a null from callStatic counts as a mismatch
        // rather than an error.
        if (!decodeString(new char[]{}, "").equals(ProbeUtils.callStatic(decodeString(new char[]{}, ""), decodeString(new char[]{}, "")))) {
            return null;
        }
        try {
            Uri uri = Uri.parse(decodeString(new char[]{}, ""));
            // With no projection, selection or sort order, the provider returns its default
            // columns and rows.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            // A null cursor or one with no rows is closed and falls through to the final null.
            if (cursor == null || !cursor.moveToFirst()) {
                ProbeUtils.closeQuietly(cursor);
            } else {
                // Only the first row is read. A missing column makes getColumnIndexOrThrow throw,
                // and the catch below turns that into null.
                str = cursor.getString(cursor.getColumnIndexOrThrow(decodeString(new char[]{}, "")));
                ProbeUtils.closeQuietly(cursor);
                // An empty value is treated the same as an absent one.
                if (TextUtils.isEmpty(str)) {
                    return null;
                }
                return str;
            }
        } catch (Exception e) {
        }
        return null;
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
                encodedChar = (char) ((encodedChar + 26) & 255);
                // The XOR of the masked shifts acts as a one-bit right rotate, since the two
                // halves never share a bit.
                encodedChar = (char) (((encodedChar << 7) & 255) ^ ((encodedChar >> 1) & 255));
                encodedChar = (char) (((encodedChar & 255) - 230) & 255);
                encodedChar = (char) (((encodedChar << 5) & 255) | ((encodedChar >> 3) & 255));
                encodedChar = (char) (((encodedChar ^ key.charAt(i % keyLen)) & 255) & 255);
            }
            encodedChars[i] = encodedChar;
        }
        return new String(encodedChars);
    }
}
