/*
 * Looks up a 32-character identifier in two places: first a Settings.Global entry, then a
 * no-argument method called reflectively on a system service. The names of the setting, the
 * service and the method all come from decodeString. Any value that is not exactly 32 characters
 * long is rejected, and any exception gives null.
 */
package com.netease.htprotect.oaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads a device identifier from settings / system service only.
 */
public final class OaidSettingsReader {

    /**
     * @return device key string, or {@code null}
     */
    public static String readOaid(Context context) {
        try {
            String keyName = decodeString(new char[]{}, "");
            String settingValue = Settings.Global.getString(context.getContentResolver(), keyName);
            // Null, empty and wrong-length values are all rejected; a 36-character value, for
            // example, falls through to the service lookup.
            if (!TextUtils.isEmpty(settingValue) && settingValue.length() == 32) {
                return settingValue;
            }

            String svcName = decodeString(new char[]{}, "");
            Object service = context.getSystemService(svcName);
            if (service == null) {
                return null;
            }

            String methodName = decodeString(new char[]{}, "");
            // setAccessible is not called here, so invoking a non-public method throws
            // IllegalAccessException, which ends in null.
            Method method = service.getClass().getDeclaredMethod(methodName);
            String key = (String) method.invoke(service);
            // A null result or one of the wrong length skips this return and reaches the final
            // null.
            if (key != null && key.length() == 32) {
                return key;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // Decodes an obfuscated string in place.
    private static String decodeString(char[] data, String key) {
        // Mutates the array in place; a non-empty array with an empty key throws
        // ArithmeticException from i % keyLen.
        int keyLen = key.length();
        for (int i = 0; i < data.length; i++) {
            char val = data[i];
            if (val > 0xFF) {
                int mask = key.charAt(i % keyLen) & 0xFF;
                data[i] = (char) ((val ^ mask) & 0xFFFF);
            } else {
                // Rotates right by one bit (0x41 becomes 0xA0), then applies the same chain as the
                // other readers with constants 253 and 3, ending with an XOR against the key byte.
                int rolled = ((val << 7) | (val >> 1)) & 0xFF;
                int s1 = (rolled + i) & 0xFF;
                int x1 = (s1 ^ i) & 0xFF;
                int s2 = (x1 + 253) & 0xFF;
                int r1 = ((s2 << 7) & 0xFF) ^ ((s2 >> 1) & 0xFF);
                int u1 = r1 & 0xFF;
                int s3 = (u1 - 3) & 0xFF;
                int rot2 = ((s3 << 5) & 0xFF) | ((s3 >> 3) & 0xFF);
                rot2 &= 0xFF;
                int k = key.charAt(i % keyLen) & 0xFF;
                int out = ((rot2 ^ k) & 0xFF) & 0xFF;
                data[i] = (char) out;
            }
        }
        return new String(data);
    }
}
