/*
 * Request-building contract: set a URL, headers, timeout and tag, then get() fetches and parses
 * the result into a jsoup Document. Nested types describe the HTTP verbs, a self-typed base for
 * URL, method and header access, a full request with proxy, TLS, retry and body settings, a
 * body-carrying request, and key/value data pairs that may be textual or streamed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.http;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public interface HttpRequestBuilder {
    HttpRequestBuilder url(URL url);

    HttpRequestBuilder headers(Map<String, String> headers);

    HttpRequestBuilder setTimeout(int millis);

    HttpRequestBuilder tag(String tag);

    Document get() throws IOException;

    /**
     * Only POST, PUT and PATCH set hasBody to true; the other five verbs are marked as sending no
     * request body.
     */
    enum HttpMethod {
        GET(false),
        POST(true),
        PUT(true),
        DELETE(false),
        PATCH(true),
        HEAD(false),
        OPTIONS(false),
        TRACE(false);

        public final boolean hasBody;

        HttpMethod(boolean hasBody) {
            this.hasBody = hasBody;
        }

        public final boolean getHasBody() {
            return hasBody;
        }
    }

    /**
     * T is the implementing interface itself, so header and URL setters return the concrete type
     * and calls can be chained.
     */
    interface HttpRequestBase<T extends HttpRequestBase> {

        T setUrl(URL url);

        URL getUrl();

        T addHeader(String name, String value);

        String getHeader(String name);

        HttpMethod method();

        /**
         * Returns every value per header name, whereas getHeaders has one String per name.
         */
        Map<String, List<String>> getHeadersMulti();

        Map<String, String> getHeaders();

        boolean hasHeader(String name);

        T removeHeader(String name);

        T setHeader(String name, String value);

        T setMethod(HttpMethod method);

    }

    interface HttpRequest extends HttpRequestBase<HttpRequest> {

        int timeout();

        /**
         * Redeclared here so the setter returns HttpRequest, not the outer builder type.
         */
        HttpRequest setTimeout(int millis);

        boolean isFollowRedirects();

        boolean isIgnoreContentType();

        boolean isIgnoreErrors();

        int getRetryCount();

        Proxy getProxy();

        SSLSocketFactory getSslSocketFactory();

        HttpRequest setRequestBody(Parser body);

        Parser getRequestBody();

        String getBodyString();

        String getUserAgent();

        /**
         * The request's data items, each exposing a key and value plus an optional input stream
         * for non-textual content.
         */
        Collection<HttpHeaderPair> data();

        HttpRequest setBody(String body);

    }

    interface HttpBodyRequest extends HttpRequestBase<HttpBodyRequest> {
        Document getResponse() throws IOException;
    }

    interface HttpHeaderPair {

        String key();

        String value();

        String getName();

        boolean isTextual();

        InputStream inputStream();
    }
}
