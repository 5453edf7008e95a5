package com.sdk.base.framework.a.a;

/**
 * Emptiness checks used to reject arguments.
 */
public class EmptyUtils {

   /** True for null or empty text. */
   public static boolean isEmpty(String str) {
      return str == null || str.length() == 0;
   }

   /** True for a null or empty array. */
   public static boolean isEmpty(Object[] array) {
      return array == null || array.length == 0;
   }
}
