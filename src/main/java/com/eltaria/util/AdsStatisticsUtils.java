/*
 * Holds only a private log tag string and declares no methods.
 */
package com.eltaria.util;

public class AdsStatisticsUtils {
    private static String TAG = "AdsStatisticsUtils";
}
