package com.sdk.smcrypto;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SM3 digests and SM4 block encryption (PKCS7 padding).
 */
public class SmUtils {
   /** Mode argument of sm4Encrypt/sm4Decrypt: electronic code book, no iv. */
   public static final int MODE_ECB = 1;
   /** Mode argument of sm4Encrypt/sm4Decrypt: cipher block chaining with the iv. */
   public static final int MODE_CBC = 2;

   public static final Sm2KeyHelper keyHelper = new Sm2KeyHelper();

   public static byte[] sm3Hash(byte[] data) {
      SM3Digest digest = new SM3Digest();
      digest.update(data, 0, data.length);
      byte[] out = new byte[digest.getDigestSize()];
      digest.doFinal(out, 0);
      return out;
   }

   public static byte[] sm4Encrypt(byte[] data, byte[] key, byte[] iv, int mode) {
      return sm4(true, data, key, iv, mode);
   }

   public static byte[] sm4Decrypt(byte[] data, byte[] key, byte[] iv, int mode) {
      return sm4(false, data, key, iv, mode);
   }

   private static byte[] sm4(boolean encrypt, byte[] data, byte[] key, byte[] iv, int mode) {
      try {
         BufferedBlockCipher cipher;
         if (mode == MODE_CBC) {
            cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()), new PKCS7Padding());
            cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
         } else {
            cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            cipher.init(encrypt, new KeyParameter(key));
         }
         byte[] out = new byte[cipher.getOutputSize(data.length)];
         int len = cipher.processBytes(data, 0, data.length, out, 0);
         len += cipher.doFinal(out, len);
         if (len == out.length) {
            return out;
         }
         byte[] result = new byte[len];
         System.arraycopy(out, 0, result, 0, len);
         return result;
      } catch (Exception e) {
         throw new IllegalStateException("SM4 " + (encrypt ? "encryption" : "decryption") + " failed", e);
      }
   }
}
