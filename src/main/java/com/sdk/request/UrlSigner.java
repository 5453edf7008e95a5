/*
 * Builds a query string from a root, a path and key-sorted parameters, then returns its digest
 * from the provider CipherManager holds rather than the URL itself. Any exception is logged and
 * yields null.
 */
package com.sdk.request;

import com.sdk.base.framework.utils.log.LogUtils;
import com.sdk.config.Settings2;
import com.sdk.log.Logger2;

import java.util.Map;
import java.util.TreeMap;

public class UrlSigner extends Logger2 {
    public static final String TAG = "";
    public static boolean DEBUG = Settings2.debugMode;

    public static String buildSignedUrl(String rootUrl, String partUrl, TreeMap<String, Object> params) {
        try {
            StringBuffer url = new StringBuffer();
            url.append(rootUrl);
            url.append(partUrl);
            url.append('?');
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() + "";
                // Skips null, empty or "null" values, and the keys sign and file and any key
                // starting with an underscore. E.g. {b=2, _t=9, a=1} with root h and path /p gives
                // h/p?a=1&b=2.
                if (entry.getValue() == null || value.length() <= 0 || "null".equals(value) || "sign".equals(key) || key.startsWith("_") || "file" .equals(key)) {
                    continue;
                }
                url.append(key);
                url.append('=');
                url.append(entry.getValue());
                url.append('&');
            }
            // When no parameter is kept, the trailing ? stays.
            if (url.charAt(url.length() - 1) == '&') {
                url.deleteCharAt(url.length() - 1);
            }
            return CipherManager.getInstance().provider.digestHex(url.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage(), DEBUG);
            return null;
        }
    }

}
