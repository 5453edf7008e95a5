package com.sdk.cipher;

import java.security.GeneralSecurityException;

/**
 * The cipher suite used for requests: RSA/AES or SM2/SM4.
 */
public interface CipherProvider {

   String encryptByPublicKey(String publicKey, String content) throws GeneralSecurityException;

   String decrypt(String keyIv, String data);

   /** Hex digest of the text, used to sign request URLs. */
   String digestHex(String content);

   String encrypt(String key, String ivStr, String content);
}
