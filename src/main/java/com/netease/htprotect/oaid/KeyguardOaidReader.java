/*
 * Fetches an identifier string by getting a system service from the Context, casting it to
 * KeyguardManager and reflectively calling one of its no-argument methods. Both the service name
 * and the method name come from decodeString. Any exception along the way gives null.
 */
package com.netease.htprotect.oaid;

import android.app.KeyguardManager;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads a device identifier via KeyguardManager reflection.
 */
public final class KeyguardOaidReader {

    public static String readOaid(Context context) {
        try {
            String serviceName = decodeString(new char[]{}, "");
            // If the returned service is not a KeyguardManager, the cast throws ClassCastException
            // and the catch turns it into null.
            KeyguardManager service = (KeyguardManager) context.getSystemService(serviceName);
            if (service == null) {
                return null;
            }

            String methodName = decodeString(new char[]{}, "");
            // getDeclaredMethod searches only the runtime class itself, not its superclasses;
            // setAccessible lets a non-public method be invoked.
            Method m = service.getClass().getDeclaredMethod(methodName);
            m.setAccessible(true);
            return (String) m.invoke(service);
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes an obfuscated string in place.
    private static String decodeString(char[] a, String key) {
        // Mutates the given array and returns it as a String; a non-empty array needs a non-empty
        // key, because i % keyLen divides by the key length.
        int keyLen = key.length();
        for (int i = 0; i < a.length; i++) {
            int c = a[i];
            if (c > 0xFF) {
                int mask = key.charAt(i % keyLen) & 0xFF;
                c = (c ^ mask) & 0xFFFF;
                a[i] = (char) c;
                continue;
            }
            // Rotates the byte right by one bit; for example, 0x41 becomes 0xA0.
            int rotated = ((c << 7) | (c >> 1)) & 0xFF;
            int s1 = (rotated + i) & 0xFF;
            int s2 = s1 ^ i;
            int s3 = s2 & 0xFF;
            int t1 = (s3 + 252) & 0xFF;
            int x = ((t1 << 7) & 0xFF) ^ ((t1 >> 1) & 0xFF);
            int y = x & 0xFF;
            int s5 = (y - 4) & 0xFF;
            int z = ((s5 << 5) & 0xFF) | ((s5 >> 3) & 0xFF);
            int hi = z & 0xFF;
            int w = key.charAt(i % keyLen) & 0xFF;
            int t = (hi ^ w) & 0xFF;
            a[i] = (char) (t & 0xFF);
        }
        return new String(a);
    }
}
