package com.netease.htprotect.oaid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * Shared helpers for device-identifier probing routines.
 */
public class ProbeUtils {

    /** Hash algorithm used when summarising signing certificates. */
    private static final String digestAlgorithm =
            decode(new char[]{}, "");

    /**
     * Returns a lowercase-hex representation of the digest of the
     * given signature blob.
     */
    private static String signatureDigest(Signature signature) {
        byte[] der = signature.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            byte[] digest = md.digest(der);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                String s = Integer.toHexString(b & 0xFF | 0x100);
                hex.append(s.substring(1, 3));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns {@code true} if a content provider is registered under
     * {@code authority} on this device.
     */
    public static boolean hasProvider(Context context, String authority) {
        try {
            ProviderInfo info =
                    context.getPackageManager().resolveContentProvider(authority, 0);
            return info != null;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns the installed signing certificates for {@code pkg}, or
     * {@code null} if the package is absent or unreadable.
     */
    private static Signature[] getSignatures(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a lowercase-hex fingerprint of the primary signing
     * certificate for {@code pkg}.
     *
     * @return the fingerprint, or {@code null} if the package is absent
     *         or unreadable
     */
    public static String getSignatureHash(Context context, String pkg) {
        Signature[] sigs = getSignatures(context, pkg);
        if (sigs != null && sigs.length > 0) {
            return signatureDigest(sigs[0]);
        }
        return null;
    }

    /**
     * Invokes a reflectively looked-up two-argument static method with
     * {@code key} and {@code defaultVal}. Falls back to {@code defaultVal}
     * if the class is missing or the call raises.
     */
    public static String callStatic(String key, String defaultVal) {
        try {
            Class<?> cls = Class.forName(decode(new char[]{}, ""));
            Method m = cls.getMethod(
                    decode(new char[]{}, ""),
                    String.class, String.class);
            return (String) m.invoke(cls, key,
                    defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Returns {@code true} if a package with the given {@code packageName}
     * is installed on this device.
     */
    public static boolean hasPackage(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            return info != null;
        } catch (Exception ignored) {
            return false;
        }
    }

    /** XOR stream cipher shared by the string constants in this class. */
    private static String decode(char[] table, String key) {
        int keyLen = key.length();
        for (int i = 0; i < table.length; i++) {
            char c = table[i];
            if (c > 255) {
                table[i] = (char) ((c ^ 0xFF & key.charAt(i % keyLen)) & 0xFFFF);
            } else {
                int rotated = ((c << 7 | c >> 1) & 0xFF) + i & 0xFF;
                int mixed = (((rotated ^ i) & 0xFF) + 160) & 0xFF;
                mixed = ((mixed << 7 & 0xFF) ^ (mixed >> 1 & 0xFF)) & 0xFF;
                mixed = (((mixed - 96) & 0xFF) << 5 & 0xFF)
                        | (((mixed - 96) & 0xFF) >> 3 & 0xFF);
                mixed = (mixed & 0xFF) ^ key.charAt(i % keyLen);
                table[i] = (char) (mixed & 0xFF & 0xFF);
            }
        }
        return new String(table);
    }

    /**
     * Silently closes {@code c} if it is non-null. Errors raised by the
     * underlying {@code close()} call are swallowed.
     */
    public static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns {@code true} if the file at {@code path} exists on the
     * filesystem. Returns {@code false} if the path is {@code null}, if
     * the {@link File} constructor or {@code exists()} call throws, or
     * if the path simply does not exist.
     */
    public static boolean fileExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception ignored) {
            return false;
        }
    }
}
