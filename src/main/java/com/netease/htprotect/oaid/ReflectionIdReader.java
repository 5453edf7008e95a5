/*
 * Rebuilds a class name and a method name with decode, creates the class through its no-argument
 * constructor, calls that public method with the caller's Context and returns the result as a
 * String. Any failure along the way returns null.
 */
package com.netease.htprotect.oaid;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Helper for retrieving identifier via reflection.
 */
public final class ReflectionIdReader {

    public static String getIdViaReflection(Context context) {
        try {
            Class<?> clazz = Class.forName(decode(new char[] {
                
            }, ""));
            // newInstance needs an accessible no-argument constructor; without one it throws, and
            // the catch below turns that into null.
            Object instance = clazz.newInstance();
            Method method = clazz.getMethod(
                decode(new char[] {
                    
                }, ""),
                Context.class
            );
            // A result that is not a String fails the cast with ClassCastException, which is also
            // caught.
            return (String) method.invoke(instance, context);
        } catch (Exception e) {
            return null;
        }
    }

    // Reverses the per-character byte scrambling using the key.
    private static String decode(char[] chars, String key) {
        int keyLen = key.length();
        // The loop overwrites the caller's array in place, and the returned String is built from
        // that rewritten array.
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > 255) {
                chars[i] = (char) (((c ^ (key.charAt(i % keyLen) & 0xFF)) & 0xFFFF) & 0xFFFF);
            } else {
                int v = c;
                v = ((v << 7) | (v >> 1)) & 0xFF;
                v = (v + i) & 0xFF;
                v = (v ^ i) & 0xFF;
                v = v + 207;
                v = v & 0xFF;
                v = ((v << 7) ^ (v >> 1)) & 0xFF;
                v = v - 49;  // -49=0xCF
                v = v & 0xFF;
                v = ((v << 5) | (v >> 3)) & 0xFF;
                chars[i] = (char) ((key.charAt(i % keyLen) ^ v) & 0xFF & 0xFF);
            }
        }
        return new String(chars);
    }
}
