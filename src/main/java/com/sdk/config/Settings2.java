/*
 * Holds global switches as mutable static fields, plus an enum of environments whose host values
 * come from a properties file.
 */
package com.sdk.config;

import com.sdk.properties.PropertiesReader;

import java.util.HashMap;

public class Settings2 {
   /**
    * AppInfo, SpCache and Logger2 copy this when they load, so setting it later does not change
    * them.
    */
   public static boolean debugMode = false;
   public static boolean logEnabled = true;
   public static boolean testMode = false;

   static {
      new HashMap();
   }

   // Each environment reads its host from the bundled properties file.
   public static enum ProduceType {
      /**
       * Each constant passes its own name as the key, so a renamed constant must still match a key
       * in the file.
       */
      PRODUCE_STATISTICAL {
         @Override
         public String resolve() {
            return PropertiesReader.getValue("cucc/host_cucc.properties", "PRODUCE_STATISTICAL");
         }
      },
      PRODUCE_DZH {
         @Override
         public String resolve() {
            return PropertiesReader.getValue("cucc/host_cucc.properties", "PRODUCE_DZH");
         }
      },
      PRODUCE_TEST {
         @Override
         public String resolve() {
            return PropertiesReader.getValue("cucc/host_cucc.properties", "PRODUCE_TEST");
         }
      };

      private ProduceType() {
      }

      public abstract String resolve();
   }
}
