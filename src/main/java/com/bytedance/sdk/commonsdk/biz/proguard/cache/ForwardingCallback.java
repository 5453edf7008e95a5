/*
 * Implements n0.pgla by forwarding each of its three calls, with the same arguments, to the m0 it
 * was built with.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.cache;

import java.util.Map;

import ms.bz.bd.c.Pgl.m0;
import ms.bz.bd.c.Pgl.n0;

public final class ForwardingCallback implements n0.pgla {

    /**
     * Typed as the interface, so only the n0.pgla methods are reachable through it.
     */
    public final n0.pgla delegate;

    public ForwardingCallback(m0 callback) {
        this.delegate = callback;
    }

    @Override
    public Map<String, String> a(String value, byte[] bytes) {
        return delegate.a(value, bytes);
    }

    @Override
    public void b(String value) {
        delegate.b(value);
    }

    @Override
    public void c(String value) {
        delegate.c(value);
    }
}
