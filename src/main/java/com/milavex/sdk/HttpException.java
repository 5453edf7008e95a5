/*
 * Exception for failed HTTP requests that can carry the response context; getMessage prefers a
 * status-code message built from that response and falls back to the standard exception message
 * otherwise.
 */
package com.milavex.sdk;

import android.text.TextUtils;

public class HttpException extends Exception {
    public final AdSdkContext response;
    protected String errorMessage;

    public HttpException() {
        this.response = null;
    }

    public void setRetryAfter(long seconds) {
    }

    @Override
    public String getMessage() {
        return !TextUtils.isEmpty(this.errorMessage) ? this.errorMessage : super.getMessage();
    }

    public HttpException(AdSdkContext response) {
        this.response = response;
        if (response != null) {
            // Set only when a response is given, so status 404 yields a message ending in 404.
            this.errorMessage = String.format("http request error status code " + response.statusCode);
        }
    }

    public HttpException(String message) {
        super(message);
        this.response = null;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.response = null;
    }
}
