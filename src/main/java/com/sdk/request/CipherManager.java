package com.sdk.request;

import com.sdk.cipher.CipherProvider;
import com.sdk.cipher.RsaAesCipher;

public class CipherManager {
   private static volatile CipherManager instance;

   /** The suite in use; RSA/AES unless another one is set. */
   public CipherProvider provider = new RsaAesCipher();

   public static CipherManager getInstance() {
      if (instance == null) {
         synchronized (CipherManager.class) {
            if (instance == null) {
               instance = new CipherManager();
            }
         }
      }
      return instance;
   }
}
