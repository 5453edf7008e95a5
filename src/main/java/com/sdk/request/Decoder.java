package com.sdk.request;

import android.util.Base64;

public class Decoder {

   /** The bytes of a Base64 key body (line breaks allowed). */
   public static byte[] decode(String data) {
      return Base64.decode(data, Base64.DEFAULT);
   }
}
