package com.sdk.properties;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesReader {

   /**
    * Reads key from a properties file bundled on the class path (e.g. "cucc/host_cucc.properties");
    * null when the file or the key is missing.
    */
   public static String getValue(String file, String key) {
      InputStream in = null;
      try {
         in = PropertiesReader.class.getClassLoader().getResourceAsStream(file);
         if (in == null) {
            return null;
         }
         Properties properties = new Properties();
         properties.load(in);
         return properties.getProperty(key);
      } catch (Exception e) {
         return null;
      } finally {
         if (in != null) {
            try {
               in.close();
            } catch (Exception ignored) {
            }
         }
      }
   }
}
