package com.bytedance.sdk.commonsdk.biz.proguard.connection;

import com.bytedance.sdk.commonsdk.biz.proguard.http.HttpRequestBuilder;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** A GET request for one page, fetched and parsed into a Document with jsoup. */
public class HttpConnection implements HttpRequestBuilder {
    private URL url;
    private final Map<String, String> headers = new HashMap<>();
    /** Request timeout in milliseconds; 0 means none. */
    private int timeoutMillis = 30000;
    private String tag;

    public static HttpRequestBuilder create(String url) {
        try {
            return new HttpConnection().url(new URL(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Malformed URL: " + url, e);
        }
    }

    public static HttpRequestBuilder createFromUrl(URL url) {
        return new HttpConnection().url(url);
    }

    @Override
    public HttpRequestBuilder url(URL url) {
        this.url = url;
        return this;
    }

    @Override
    public HttpRequestBuilder headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    @Override
    public HttpRequestBuilder setTimeout(int millis) {
        this.timeoutMillis = millis;
        return this;
    }

    @Override
    public HttpRequestBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public Document get() throws IOException {
        Connection connection = Jsoup.connect(url.toString()).timeout(timeoutMillis);
        connection.headers(headers);
        return connection.get();
    }
}
