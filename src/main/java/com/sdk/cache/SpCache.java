/*
 * Stores and reads strings and longs in one private SharedPreferences file, catching and logging
 * every exception so that callers get a default or false instead. Writes use commit, so each put
 * has finished writing before it returns, and a later get in the same process sees the new value.
 */
package com.sdk.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.base.framework.utils.log.LogUtils;
import com.sdk.config.Settings2;

@SuppressLint({"ApplySharedPref"})
public class SpCache {
   public static final String tag = "com.sdk.j.a";
   // Final, but set in the static block at the end, which copies Settings2.debugMode once at class
   // load.
   public static final Boolean debugFlag;

   // All methods share the private "ZzxCache" file; a read failure or a missing key gives
   // 0.
   public static Long getLong(Context mContext, String key) {
      Long date = 0L;

      try {
         SharedPreferences sharedPreferences = mContext.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
         date = sharedPreferences.getLong(key, 0L);
      } catch (Exception e) {
         LogUtils.e(tag, e.getMessage(), debugFlag);
      }

      return date;
   }

   public static String getString(Context mContext, String key) {
      // A missing key and a failed read, such as one with a null context, both give "", so callers
      // cannot tell them apart.
      String value = "";

      try {
         SharedPreferences sharedPreferences = mContext.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
         value = sharedPreferences.getString(key, "");
      } catch (Exception e) {
         LogUtils.e(tag, e.getMessage(), debugFlag);
      }

      return value;
   }

   public static String getStringWithDefault(Context mContext, String key, String str) {
      // Only a missing key yields str; if the read throws, "" is returned instead.
      String value = "";

      try {
         SharedPreferences sharedPreferences = mContext.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
         value = sharedPreferences.getString(key, str);
      } catch (Exception e) {
         LogUtils.e(tag, e.getMessage(), debugFlag);
      }

      return value;
   }

   public static boolean putString(Context mContext, String key, String value) {
      try {
         SharedPreferences sharedPreferences = mContext.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString(key, value);
         // The commit result is returned, so false means either the write did not persist or an
         // exception was caught.
         return editor.commit();
      } catch (Exception e) {
         LogUtils.e(tag, e.getMessage(), debugFlag);
         return false;
      }
   }

   public static void putLong(Context mContext, String key, Long date) {
      try {
         SharedPreferences sharedPreferences = mContext.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = sharedPreferences.edit();
         // A null date throws when it is unboxed here; the exception is caught and logged, and
         // nothing is written. Because this method returns void, a failed commit is not reported.
         editor.putLong(key, date);
         editor.commit();
      } catch (Exception e) {
         LogUtils.e(tag, e.getMessage(), debugFlag);
      }

   }

   static {
      debugFlag = Settings2.debugMode;
   }
}
