/*
 * Encrypts and decrypts strings with AES in GCM mode and a 128-bit authentication tag, taking key
 * and IV as the raw bytes of the given strings; encrypt writes URL-safe Base64 without line
 * breaks.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.carrier;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GcmCrypto {
    public static String decrypt(String content, String key, String iv) throws Exception {
        // Key bytes come from the default charset, and AES accepts only 16, 24 or 32 bytes, so any
        // other length makes init throw.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec spec = new GCMParameterSpec(128, iv.getBytes());
        // doFinal throws if the tag check fails, for example with a wrong key or IV or altered
        // content.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
        // Decrypt reads standard Base64 and also accepts the URL-safe Base64 that encrypt writes,
        // mapping '-' and '_' back to '+' and '/'.
        byte[] mw = cipher.doFinal(Base64.decode(content.replace('-', '+').replace('_', '/'), Base64.NO_WRAP));
        return new String(mw);
    }

    public static String encrypt(String content, String key, String iv) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec spec = new GCMParameterSpec(128, iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec);
        byte[] mw = cipher.doFinal(content.getBytes());
        return Base64.encodeToString(mw, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
