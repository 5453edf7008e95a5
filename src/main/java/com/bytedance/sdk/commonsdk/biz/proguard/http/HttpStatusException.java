package com.bytedance.sdk.commonsdk.biz.proguard.http;

import java.io.IOException;

public class HttpStatusException extends IOException {
    public int statusCode;
    public String url;

    /**
     * Create a new HttpStatusException, from the supplied HTTP URL and status code.
     *
     * @param message    the error message
     * @param statusCode the HTTP status code
     * @param url        the URL
     */
    public HttpStatusException(String message, int statusCode, String url) {
        super(message);
        this.statusCode = statusCode;
        this.url = url;
    }

    /**
     * Adds the status code and URL to the base message, so they show in logs.
     */
    public String toString() {
        return super.toString() + ". Status=" + statusCode + ", URL=" + url;

    }
}
