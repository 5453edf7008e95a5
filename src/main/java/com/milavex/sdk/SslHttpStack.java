/*
 * HttpStack that runs SslInitializer.init when constructed and forwards every request to a
 * UrlConnectionHttpStack built with the given SSL socket factory, adding the User-Agent header
 * first.
 */
package com.milavex.sdk;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLSocketFactory;

class SslHttpStack extends HttpStack {
    HttpStack delegate;

    public SslHttpStack(SSLSocketFactory factory) {

        SslInitializer.init();
        if (this.delegate == null) {
            this.delegate = new UrlConnectionHttpStack(null, factory);
        }

    }

    @Override
    public HttpResponse performRequest(final Request2<?> request, final Map<String, String> headers) throws IOException, ApiException {
        // A null or empty header map is replaced with a new TreeMap; a non-empty map is the
        // caller's own, and the User-Agent is written into it, so it must be mutable.
        Map<String, String> header = headers;
        if (headers == null || headers.isEmpty()) {
            header = new TreeMap();
        }
        header.put(HttpHeader.USER_AGENT.getHeaderName(), RequestQueueHolder.getUserAgent());
        Logger2.verbose(" httpStack = " + this.delegate + "    url = " + request.getRequestPath());
        return this.delegate.performRequest(request, header);
    }
}
