package com.netease.htprotect.oaid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;

/**
 * Device ID resolver which calls the supplier content provider directly,
 * returning the identifier from the reply bundle.
 */
public final class ProviderIdReader {

    /**
     * Reads the device ID straight from the content provider without
     * reflection. The identifier is taken from the reply bundle only when
     * its status code is 0.
     *
     * @param context application context
     * @return the device identifier, or {@code null} if unavailable
     */
    public static String fetchIdFromProvider(Context context) {
        Uri uri = Uri.parse(decode(new char[]{}, ""));
        String id = null;
        try {
            ContentProviderClient client =
                    context.getContentResolver().acquireContentProviderClient(uri);
            if (client == null) {
                return null;
            }
            BaseBundle response = client.call(
                    decode(new char[]{},
                    ""), null, null);
            client.close();
            if (response == null) {
                return null;
            }
            int statusCode = response.getInt(
                    decode(new char[]{},
                    ""), -1);
            if (statusCode == 0) {
                id = response.getString(decode(new char[]{},
                        ""));
            }
        } catch (Exception e) {
            // ignore
        }
        return id;
    }

    /** XOR stream cipher shared by the string constants. */
    private static String decode(char[] table, String key) {
        int keyLen = key.length();
        for (int i = 0; i < table.length; i++) {
            char c = table[i];
            if (c > 255) {
                table[i] = (char) ((c ^ 0xFF & key.charAt(i % keyLen)) & 0xFFFF);
            } else {
                int rotated = ((c << 7 | c >> 1) & 0xFF) + i & 0xFF;
                int mixed = (((rotated ^ i) & 0xFF) + 91) & 0xFF;
                mixed = ((mixed << 7 & 0xFF) ^ (mixed >> 1 & 0xFF)) & 0xFF;
                mixed = (((mixed - 165) & 0xFF) << 5 & 0xFF)
                        | (((mixed - 165) & 0xFF) >> 3 & 0xFF);
                mixed = (mixed & 0xFF) ^ key.charAt(i % keyLen);
                table[i] = (char) (mixed & 0xFF & 0xFF);
            }
        }
        return new String(table);
    }
}
