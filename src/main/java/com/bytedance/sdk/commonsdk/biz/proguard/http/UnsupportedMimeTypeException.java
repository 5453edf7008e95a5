package com.bytedance.sdk.commonsdk.biz.proguard.http;

import java.io.IOException;

public class UnsupportedMimeTypeException extends IOException {
    public String mimeType;
    public String url;

    /**
     * Create a new UnsupportedMimeTypeException, with the supplied message, mime type and URL
     *
     * @param message  error message
     * @param mimeType the unsupported mime type
     * @param url      the URL of the response
     */
    public UnsupportedMimeTypeException(String message, String mimeType, String url) {
        super(message);
        this.mimeType = mimeType;
        this.url = url;
    }

    /**
     * Adds the MIME type and URL to the base message for diagnostics.
     */
    public String toString() {
        return super.toString() + ". Mimetype=" + mimeType + ", URL=" + url;
    }
}
