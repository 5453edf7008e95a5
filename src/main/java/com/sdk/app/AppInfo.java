/*
 * Reads facts about the running app through Android's PackageManager: the platform SDK level, a
 * hex digest of the first signing certificate, the package name and a manifest meta-data value.
 * Errors are logged through LogUtils and turned into a fallback result (-1, "", null or the
 * default meta value) instead of being thrown. getMetaData uses getPackageName for its lookup, and
 * getSignatureDigest uses bytesToHex to format its digest.
 */
package com.sdk.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sdk.base.framework.utils.log.LogUtils;
import com.sdk.config.Settings2;
import com.sdk.constants.Constants;
import com.sdk.crypto.Sm3Utils;
import com.sdk.log.Logger2;
import com.sdk.utils.StringUtils;

import java.security.MessageDigest;
import java.util.Stack;

public class AppInfo extends Logger2 {
   public static final String tag = "com.sdk.i.a";
   /**
    * Copied from Settings2.debugMode once, when this class loads, so later changes to that setting
    * do not reach these log calls.
    */
   public static boolean debugFlag = Settings2.debugMode;

   static {
      new Stack<>();
   }

   @SuppressLint({"NewApi"})
   public static int getSdkVersion() {
      // -1 is returned only if reading the SDK level throws.
      int sdkVersion = -1;

      try {
         sdkVersion = Build.VERSION.SDK_INT;
      } catch (Exception e) {
         LogUtils.e(tag, e.getMessage(), debugFlag);
      }

      return sdkVersion;
   }

   public static String getSignatureDigest(Context context, String algorithm) {
      // A null algorithm means MD5. "sm3" in any letter case goes to Sm3Utils, and any other name
      // goes to MessageDigest, where an unknown name throws and gives "".
      if (algorithm == null) {
         algorithm = "md5";
      }

      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = null;

      try {
         // Flag 64 asks for the signing certificates, which are read below. A missing package
         // leaves packageInfo null, and the method returns "".
         packageInfo = pm.getPackageInfo(context.getPackageName(), 64);
      } catch (PackageManager.NameNotFoundException e) {
         LogUtils.e(tag, e.getMessage(), debugFlag);
      }

      if (packageInfo != null) {
         try {
            // Only the first certificate is digested, so a 16-byte MD5 becomes 47 characters: 16
            // hex pairs and 15 colons.
            byte[] thumbpt = packageInfo.signatures[0].toByteArray();
            if (algorithm.equalsIgnoreCase("sm3")) {
               return bytesToHex(Sm3Utils.hash(thumbpt));
            }

            MessageDigest dgtRetrieve = MessageDigest.getInstance(algorithm);
            dgtRetrieve.update(thumbpt);
            return bytesToHex(dgtRetrieve.digest());
         } catch (Exception e) {
            LogUtils.e(tag, e.getMessage(), debugFlag);
            return "";
         }
      } else {
         return "";
      }
   }

   public static String getPackageName(Context context) {
      if (context == null) {
         LogUtils.w(tag, "mContext \u4e3a\u7a7a", debugFlag);
         return null;
      } else {
         try {
            String packageName = context.getPackageName();
            return packageName;
         } catch (Exception e) {
            LogUtils.e(tag, e.getMessage(), debugFlag);
            return null;
         }
      }
   }

   // Colon-separated, two-digit lowercase hex.
   public static String bytesToHex(byte[] bytes) {
      String hs = "";

      for(int i = 0; i < bytes.length; ++i) {
         if (i != 0) {
            hs = hs + ":";
         }

         // Masking with 255 stops negative bytes from sign-extending, so (byte) 0xFF gives "ff"
         // rather than "ffffffff". 0x0A gives "a", which is padded below, so {0x0A, 0xFF} becomes
         // "0a:ff". An empty array gives "".
         String stmp = Integer.toHexString(bytes[i] & 255);
         if (stmp.length() == 1) {
            hs = hs + "0";
         }

         hs = hs + stmp;
      }

      return hs;
   }

   public static String getMetaData(Context context, String name) {
      Object value = null;
      if (context != null && !StringUtils.isEmpty(name)) {
         try {
            PackageManager packageManager = context.getPackageManager();
            // Without GET_META_DATA, metaData is null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
               value = applicationInfo.metaData.get(name);
            }
         } catch (Exception e) {
            LogUtils.i(tag, e.getMessage(), debugFlag);
         }
      }

      // A meta-data value that is not a String is converted to its text form.
      String appId = value == null ? null : String.valueOf(value);
      // A null context, an empty name, a failed lookup, a missing key or empty text all fall back
      // to Constants.DEFAULT_META_VALUE.
      if (StringUtils.isEmpty(appId).booleanValue()) {
         appId = Constants.DEFAULT_META_VALUE;
      }

      return appId;
   }
}
