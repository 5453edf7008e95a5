/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes, or null.
 */
package com.milavex.sdk;

import java.security.MessageDigest;

/**
 * md5加密工具类
 */
public final class Md5Util {
    /**
     * Returns null for null input or if hashing throws; otherwise returns 32 hex characters for
     * the 16-byte digest.
     */
    public static String md5(final String str) {
    	if(str == null){
    		return null;
    	}
        final char[] hexDigits = { '0', '1', '2',
                '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            final byte[] data = str.getBytes("UTF-8");
            final MessageDigest e = MessageDigest.getInstance("md5");
            e.update(data);
            final byte[] bytes = e.digest();
            final char[] cs = new char[bytes.length * 2];
            int index = 0;

            for (final byte b : bytes) {
                // The byte is sign-extended to int before the shift, so masking with 0xF keeps
                // only the high nibble: (byte) 0xAB becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA,
                // and & 0xF gives 0xA, written as 'a'; the low nibble then gives 'b'.
                cs[index++] = hexDigits[b >>> 4 & 0xF];
                cs[index++] = hexDigits[b & 0xF];
            }
            return new String(cs);
        } catch (final Throwable e) {
            Logger2.error("md5 error: ", e);
        }
        return null;
    }
}
