package com.sdk.base.framework.utils.log;

import android.util.Log;

public class LogUtils {

   /**
    * Each method logs only when flag is true; a null flag counts as false.
    */
   public static void e(String tag, String msg, Boolean flag) {
      if (Boolean.TRUE.equals(flag)) {
         Log.e(tag, String.valueOf(msg));
      }
   }

   public static void w(String tag, String msg, Boolean flag) {
      if (Boolean.TRUE.equals(flag)) {
         Log.w(tag, String.valueOf(msg));
      }
   }

   public static void i(String tag, String msg, Boolean flag) {
      if (Boolean.TRUE.equals(flag)) {
         Log.i(tag, String.valueOf(msg));
      }
   }
}
