/*
 * Supplies the log tag and debug flag RsaAesCipher.digestHex passes to Logger2.
 */
package com.sdk.request;

import com.sdk.config.Settings2;
import com.sdk.log.Logger2;

public class CryptoConstants extends Logger2 {
    public static final String TAG = "";
    public static boolean DEBUG = Settings2.debugMode;
}
