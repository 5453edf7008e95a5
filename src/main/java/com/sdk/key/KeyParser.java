/*
 * Turns a key string into an RSA PublicKey by decoding it with Decoder and reading the bytes as an
 * X.509 SubjectPublicKeyInfo structure.
 */
package com.sdk.key;

import com.sdk.base.framework.utils.log.LogUtils;
import com.sdk.config.Settings2;
import com.sdk.request.Decoder;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class KeyParser {
    public static final String TAG = "";
    public static Boolean DEBUG = Settings2.debugMode;

    public static PublicKey parsePublicKey(String key) {
        PublicKey publicKey = null;
        try {
            byte[] contentBytes = Decoder.decode(key);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(contentBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(x509KeySpec);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString(), DEBUG);
        }
        return publicKey;
    }
}
