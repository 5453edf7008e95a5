/*
 * Base class for the SDK's HTTP requests. It fixes a retry policy and turns off caching, and it
 * encodes the body through HostValidator from the parameters and the request path. It sends the
 * SDK version, package and app id headers on every request, and adds Accept-Language only for
 * hosts that HostValidator accepts.
 */
package com.milavex.sdk;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public abstract class SdkRequest<T> extends Request2<T> {

    private final String url;

    public SdkRequest(String url, int method, Response2.ResponseListener listener) {
        super(method, url, listener);
        this.url = url;
        this.setRetryPolicy(new RetryPolicy(5000, 2, 0.0f));
        this.setShouldCache(false);
    }

    /**
     * Picks one of two Base64 strings by environment and decodes it with flag 2, NO_WRAP, into a
     * string using the platform charset.
     */
    public static String getEnvSecret() {
        String postfix = SdkConfigManager.isTestEnv() ? "NGI5N2QwYzZhNzBkNzNhZQ==" : "NGI5N2QwYzZhNzBkNzNhZg==";
        byte[] decode = Base64.decode(postfix, 2);
        String secret = new String(decode);
        return secret;
    }

    @Override
    public byte[] getBody() {
        String hostStr = HostValidator.encodeBody(this.getParams(), getRequestPath());
        // A null encoding means the request is sent with no body.
        if (hostStr == null) {
            return null;
        }
        return hostStr.getBytes();
    }


    @Override
    public HttpException transformError(HttpException volleyError) {
        return super.transformError(volleyError);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The TreeMap keeps the headers sorted by name.
        TreeMap<String, String> headers = new TreeMap<String, String>();
        headers.put("SDK_VERSION", "4.2.5.4");
        headers.put("PACKAGE", AppEnvironment.getInstance().getPackageName());
        headers.put("APPID", MilaVexSdk.getInstance().getAppId());
        boolean isLcUrl = HostValidator.isValidHost(url);
        // Hosts that HostValidator rejects get only the three basic headers.
        if (!isLcUrl) {
            return headers;
        }
        String language = Locale.getDefault().getLanguage();
        // The language of the app environment's locale, when it is not blank, takes the place of
        // the device default.
        if (AppEnvironment.getInstance() != null) {
            Locale locale = AppEnvironment.getInstance().getLocale();
            if (!locale.getLanguage().trim().isEmpty()) {
                language = locale.getLanguage().trim();
            }
        }
        if (!TextUtils.isEmpty(language)) {
            headers.put(HttpHeader.ACCEPT_LANGUAGE.getHeaderName(), language);
        }

        return headers;
    }

    @Override
    public String getRequestPath() {
        return super.getRequestPath();
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }
}
