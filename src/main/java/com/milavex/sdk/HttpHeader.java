/*
 * Maps a few HTTP header constants to their exact names as sent, read through getHeaderName.
 */
package com.milavex.sdk;

public enum HttpHeader {

    LOCATION("Location"),
    USER_AGENT("User-Agent"),
    ACCEPT_LANGUAGE("Accept-Language");

    private final String headerName;

    HttpHeader(String headerName) {
        this.headerName = headerName;
    }

    public String getHeaderName() {
        return headerName;
    }

}
