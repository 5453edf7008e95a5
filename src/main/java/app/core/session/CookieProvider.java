package app.core.session;

import android.webkit.CookieManager;

import app.bridge.config.ApiConfig;

/**
 * The cookies the web view holds for the shop's host, sent along with the bridge uploads.
 */
public class CookieProvider {

    private static final CookieProvider INSTANCE = new CookieProvider();

    private String cookie;

    private CookieProvider() {
    }

    public static CookieProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @return the Cookie header value, "" when there are none
     */
    public String getCookie() {
        if (cookie != null && !cookie.isEmpty()) {
            return cookie;
        }
        try {
            String cookie = CookieManager.getInstance().getCookie(ApiConfig.getInstance().getBaseUrl());
            return cookie == null ? "" : cookie;
        } catch (RuntimeException e) {
            // no web view support in this process
            return "";
        }
    }

    /**
     * Keeps the cookies a finished page left for the shop's host, handed out by getCookie.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
