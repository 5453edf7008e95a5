package app.core.session;

import android.webkit.CookieManager;

import app.bridge.config.ApiConfig;

/**
 * The cookies the web view holds for the shop's host, sent along with the bridge uploads.
 */
public class CookieProvider {

    private static final CookieProvider INSTANCE = new CookieProvider();

    private CookieProvider() {
    }

    public static CookieProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @return the Cookie header value, "" when there are none
     */
    public String getCookie() {
        try {
            String cookie = CookieManager.getInstance().getCookie(ApiConfig.getInstance().getBaseUrl());
            return cookie == null ? "" : cookie;
        } catch (RuntimeException e) {
            // no web view support in this process
            return "";
        }
    }
}
