/*
 * Abstract transport: performRequest executes a Request2 with a header map and returns an
 * HttpResponse, or throws IOException or ApiException.
 */
package com.milavex.sdk;

import java.io.IOException;
import java.util.Map;

public abstract class HttpStack {
    public abstract HttpResponse performRequest(Request2<?> request, Map<String, String> map) throws IOException, ApiException;
}
