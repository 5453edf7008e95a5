/*
 * Holds a pblu produced by a pgla builder so it can be passed on through getRequest;
 * RequestBuilder adds fluent setters, each of which calls one inherited builder method and returns
 * itself, and build wraps the builder's b() result in a Request.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.cache;

import ms.bz.bd.c.Pgl.pblu;

public final class Request extends pblu {
    /**
     * Request itself extends pblu, but CacheManager.send passes this wrapped field onward, not the
     * Request.
     */
    public final pblu request;

    public Request(pgla builder) {
        this.request = builder;
    }

    public final pblu getRequest() {
        return this.request;
    }

    // The int argument is not used.
    public Request(pgla builder, int unused) {
        this(builder);
    }

    public static class RequestBuilder extends pgla<RequestBuilder> {

        public RequestBuilder(String first, String second, String third, int number) {
            super(first, second, third, number);
        }

        public RequestBuilder addHeader(String name, String value) {
            c(name, value);
            return this;
        }

        public Request build() {
            // The 0 only selects the two-argument constructor, which delegates to the one-argument
            // form.
            return new Request(b(), 0);
        }

        public RequestBuilder setBody(String body) {
            g(body);
            return this;
        }

        public RequestBuilder setTimeout(int timeout) {
            e(timeout);
            return this;
        }

        public RequestBuilder setUrl(String url) {
            f(url);
            return this;
        }
    }

}
