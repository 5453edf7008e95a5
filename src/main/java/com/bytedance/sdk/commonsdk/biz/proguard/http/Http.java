package com.bytedance.sdk.commonsdk.biz.proguard.http;

import com.bytedance.sdk.commonsdk.biz.proguard.connection.HttpConnection;
import com.bytedance.sdk.commonsdk.biz.proguard.document.Document;
import com.bytedance.sdk.commonsdk.biz.proguard.parser.DocumentParser;

import java.io.IOException;
import java.net.URL;

/**
 * 静态方法访问Http
 */
public class Http {

    /**
     * This is a thin entry point; HttpConnection builds the actual request.
     */
    public static HttpRequestBuilder createRequest(String url) {
        return HttpConnection.create(url);
    }

    /**
     * This delegates to root, so a null root throws NullPointerException.
     */
    public static Document execute(String method, String url, DocumentParser root) {
        return root.parseInput(method, url);

    }

    public static Document get(String startUrl) {

        // Passes an empty second argument to DocumentParser.parse.
        return DocumentParser.parse(startUrl, "");
    }

    public static Document getWithTimeout(URL url, int timeoutMillis) throws IOException {
        HttpRequestBuilder b = HttpConnection.createFromUrl(url);
        b.setRetry(timeoutMillis);
        return b.get();

    }

}
