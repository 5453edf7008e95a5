package com.bytedance.sdk.commonsdk.biz.proguard.p8;

/**
 * What is known about one cached url: its total length and mime type.
 */
public class CacheValue {
    public final String url;
    public final long length;
    public final String mime;

    public CacheValue(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    @Override
    public String toString() {
        return "CacheValue{url='" + url + "', length=" + length + ", mime='" + mime + "'}";
    }
}
