package com.netease.htprotect.oaid;

import android.content.Context;

/**
 * Device ID resolver which checks for a content provider and then reads
 * the identifier through a reflectively invoked static method.
 */
public final class ReflectiveIdReader {

    /**
     * Retrieves the device ID via a reflectively invoked static method.
     *
     * @param context application context
     * @return the device identifier, or {@code null} if unavailable
     */
    public static String fetchIdReflectively(Context context) {
        // Fast-fail when the provider is not installed
        if (!ProbeUtils.hasProvider(context, decode(new char[]{},
                ""))) {
            return null;
        }
        String key = decode(new char[]{},
                "");
        return ProbeUtils.callStatic(key, "");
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
                int mixed = (((rotated ^ i) & 0xFF) + 246) & 0xFF;
                mixed = ((mixed << 7 & 0xFF) ^ (mixed >> 1 & 0xFF)) & 0xFF;
                mixed = (((mixed - 10) & 0xFF) << 5 & 0xFF)
                        | (((mixed - 10) & 0xFF) >> 3 & 0xFF);
                mixed = (mixed & 0xFF) ^ key.charAt(i % keyLen);
                table[i] = (char) (mixed & 0xFF & 0xFF);
            }
        }
        return new String(table);
    }
}
