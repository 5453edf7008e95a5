/*
 * Holds the app ID and sign as static final constants, which the compiler inlines wherever they
 * are read.
 */
package com.eltaria.ktv.constant;

/**
 * ZEGO Authentication information
 */
public class AuthConstants {
    public static final long APP_ID = 0L;
    public static final String APP_SIGN = "YOUR_APP_SIGN";

}
