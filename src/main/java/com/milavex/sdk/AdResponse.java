/*
 * Holds one response: a type string, a header map and header list, raw body bytes and a time
 * value.
 */
package com.milavex.sdk;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface AdResponse {

    public static class ResponseData {

        public String type;

        public Map<String, String> headers = Collections.emptyMap();
        public List<com.milavex.sdk.Header> items ;

        public byte[] bytes;

        public long time;

    }
}
