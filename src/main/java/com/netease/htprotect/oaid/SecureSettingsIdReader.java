package com.netease.htprotect.oaid;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Device ID resolver which reads a secure-settings value stored under an
 * obfuscated key.
 */
public final class SecureSettingsIdReader {

    /**
     * Reads the secure-settings value stored under the decoded key.
     *
     * @param context application context
     * @return the value, or {@code null} if absent
     */
    public static String fetchIdFromSettings(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            char[] keyChars = new char[]{(char) 154, (char) 63, (char) 247, (char) 148};
            int keyLen = 6;
            for (int i = 0; i < keyChars.length; i++) {
                char c = keyChars[i];
                if (c > 255) {
                    keyChars[i] = (char) ((c ^ 0xFF & "".charAt(i % keyLen)) & 0xFFFF);
                } else {
                    int rotated = ((c << 7 | c >> 1) & 0xFF) + i & 0xFF;
                    int mixed = (((rotated ^ i) & 0xFF) + 134) & 0xFF;
                    mixed = ((mixed << 7 & 0xFF) ^ (mixed >> 1 & 0xFF)) & 0xFF;
                    mixed = (((mixed - 122) & 0xFF) << 5 & 0xFF)
                            | (((mixed - 122) & 0xFF) >> 3 & 0xFF);
                    mixed = (mixed & 0xFF) ^ "".charAt(i % keyLen);
                    keyChars[i] = (char) (mixed & 0xFF & 0xFF);
                }
            }
            String settingKey = new String(keyChars);
            return Settings.Secure.getString(resolver, settingKey);
        } catch (Exception e) {
            return null;
        }
    }
}
