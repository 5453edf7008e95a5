package app.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.bridge.config.ApiConfig;

/**
 * Puts cookies into the web view's store for the shop's host and writes the store to disk.
 */
public class CookieSynchronizer {

    private CookieSynchronizer() {
    }

    /**
     * @param cookies "name=value; name2=value2"; empty only flushes what the store holds
     */
    public static void syncCookies(Context context, String cookies) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (!TextUtils.isEmpty(cookies)) {
                String url = ApiConfig.getInstance().getBaseUrl();
                for (String cookie : cookies.split(";")) {
                    if (!TextUtils.isEmpty(cookie.trim())) {
                        cookieManager.setCookie(url, cookie.trim());
                    }
                }
            }
            cookieManager.flush();
        } catch (RuntimeException e) {
            // no web view support in this process
            e.printStackTrace();
        }
    }
}
