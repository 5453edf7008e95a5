/*
 * Exposes three static synchronized entry points that hand a key, or a context plus a built
 * request, to n0, and wrap any callback n0.a returns in a ForwardingCallback.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.cache;

import android.content.Context;

import ms.bz.bd.c.Pgl.m0;
import ms.bz.bd.c.Pgl.n0;

public final class CacheManager {
    public static synchronized ForwardingCallback openCache(String key) {
        m0 callback = n0.a(key);
        // A null from n0.a is passed straight back, so callers of openCache must check for null
        // before using the result.
        if (callback != null) {
            return new ForwardingCallback(callback);
        }
        return null;
    }

    public static synchronized boolean send(Context context, Request request) {
        return n0.e(context, request.getRequest());
    }

    public static synchronized void delete(String key) {
        n0.d(key);
    }
}
