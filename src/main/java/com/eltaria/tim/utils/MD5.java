/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters. If the
 * platform lacks the algorithm, it returns an empty string.
 */
package com.eltaria.tim.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String toMd5String(String message)  {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            // Uses the platform default charset, so the digest of non-ASCII text depends on that
            // setting. Null input throws.
            byte[] messageBytes = message.getBytes();
            byte[] digestBytes = digest.digest(messageBytes);

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking turns the signed byte into 0 to 255, so -1 gives "ff". Values below 16
                // give one digit, for example 0x0a gives "a", which is padded to "0a".
                String temp = Integer.toHexString(digestBytes[i] & 0xff);
                if (temp.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(temp);
            }
            return buffer.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            return "";
        }
    }

}
