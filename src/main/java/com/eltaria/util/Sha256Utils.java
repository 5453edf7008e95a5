/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the 32-byte digest as a 64-character
 * lowercase hex string using okio's ByteString.
 */
package com.eltaria.util;

import okio.ByteString;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Utils {

    public static String getSHA256Str(String str) {
        MessageDigest messageDigest;
        String encodestr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] hash = messageDigest.digest(str.getBytes("UTF-8"));
            encodestr = ByteString.of(hash).hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodestr;
    }

}
