/*
 * Static entry points that build a request through HttpConnection and return a parsed jsoup
 * Document. get hides checked exceptions, while getWithTimeout lets IOException reach the caller.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.http;

import com.bytedance.sdk.commonsdk.biz.proguard.connection.HttpConnection;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

import java.io.IOException;
import java.net.URL;

/**
 * 静态方法访问Http
 */
public class Http {

    public static HttpRequestBuilder createRequest(String url) {
        return HttpConnection.create(url);
    }

    /**
     * Hands both strings straight to the parser's parseInput; no network request is made here.
     */
    public static Document execute(String method, String url, Parser root) {
        return root.parseInput(method, url);

    }

    public static Document get(String startUrl) {

        // Fetches the page at startUrl and parses the response.
        try {
            return createRequest(startUrl).get();
        } catch (Exception e) {
            // Runtime exceptions pass through unchanged; checked ones, such as IOException, are
            // wrapped so callers need no throws clause.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    public static Document getWithTimeout(URL url, int timeoutMillis) throws IOException {
        HttpRequestBuilder b = HttpConnection.createFromUrl(url);
        b.setTimeout(timeoutMillis);
        return b.get();

    }

}
