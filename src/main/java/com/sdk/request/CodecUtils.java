package com.sdk.request;

import android.util.Base64;

public class CodecUtils {

   /** Base64 text of the bytes, on one line. */
   public static String encode(byte[] bytes) {
      return Base64.encodeToString(bytes, Base64.NO_WRAP);
   }

   /** The bytes of Base64 text. */
   public static byte[] decode(String data) {
      return Base64.decode(data, Base64.NO_WRAP);
   }
}
