/*
 * Logs a method tag and a value at error level, only when the caller passes a true flag.
 */
package com.sdk.log;

import android.util.Log;

import com.sdk.config.Settings2;

public class Logger2 {
   static {
      boolean debugFlag = Settings2.debugMode;
   }

   public static void logError(String tag, String TAG_METHOD, Object context, boolean flag) {
      if (flag) {
         Log.e(tag, "==>" + TAG_METHOD + "\n==>" + context);
      }
   }
}
