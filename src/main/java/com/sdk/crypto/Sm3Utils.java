package com.sdk.crypto;

import org.bouncycastle.crypto.digests.SM3Digest;

public class Sm3Utils {

   /**
    * SM3 digest (32 bytes) of the data.
    */
   public static byte[] hash(byte[] data) {
      SM3Digest digest = new SM3Digest();
      digest.update(data, 0, data.length);
      byte[] out = new byte[digest.getDigestSize()];
      digest.doFinal(out, 0);
      return out;
   }
}
