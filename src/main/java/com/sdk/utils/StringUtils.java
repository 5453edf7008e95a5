package com.sdk.utils;

public class StringUtils {

   /**
    * True for null, empty or whitespace-only text.
    */
   public static Boolean isEmpty(String str) {
      return str == null || str.trim().length() == 0;
   }
}
