package com.sdk.constants;

public class Constants {
   /** What a missing or empty meta-data value reads as. */
   public static final String DEFAULT_META_VALUE = "";
}
