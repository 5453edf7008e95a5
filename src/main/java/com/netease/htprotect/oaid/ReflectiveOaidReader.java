/*
 * Finds a class by a decoded name and builds an instance through its Context constructor. It then
 * calls one of its declared methods, again passing the same Context, and returns the String
 * result. A failure in lookup, access, construction or the call returns null.
 */
package com.netease.htprotect.oaid;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflective utility for reading OAID.
 */
public final class ReflectiveOaidReader {

    public static String getOaid(Context context) {
        try {
            String className = decode(new char[] {
                
            }, "");
            Class<?> clazz = Class.forName(className);
            Constructor<?> ctor = clazz.getDeclaredConstructor(Context.class);
            // getDeclaredConstructor and getDeclaredMethod also find private members, and
            // setAccessible lets code outside the class call them.
            ctor.setAccessible(true);

            Method method = clazz.getDeclaredMethod(
                decode(new char[] {
                    
                }, ""),
                Context.class
            );
            method.setAccessible(true);

            // The instance is created only after both lookups succeed, so a missing method means
            // the constructor never runs.
            Object instance = ctor.newInstance(context);
            String oaid = (String) method.invoke(instance, context);
            return oaid;
        } catch (Exception e) {
            return null;
        }
    }

    // Reverses the per-character byte scrambling using the key.
    private static String decode(char[] chars, String key) {
        int keyLen = key.length();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > 255) {
                chars[i] = (char) (((c ^ (key.charAt(i % keyLen) & 0xFF)) & 0xFFFF) & 0xFFFF);
            } else {
                int v = c;
                // Every step stays within one byte; this one rotates right by one bit, so 0x03
                // becomes 0x81.
                v = ((v << 7) | (v >> 1)) & 0xFF;
                v = (v + i) & 0xFF;
                v = (v ^ i) & 0xFF;
                v = v + 195;
                v = v & 0xFF;
                v = ((v << 7) ^ (v >> 1)) & 0xFF;
                v = v - 61;  // -61=0xC3
                v = v & 0xFF;
                v = ((v << 5) | (v >> 3)) & 0xFF;
                chars[i] = (char) ((key.charAt(i % keyLen) ^ v) & 0xFF & 0xFF);
            }
        }
        return new String(chars);
    }
}
