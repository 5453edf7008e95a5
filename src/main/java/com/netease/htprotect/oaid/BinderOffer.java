package com.netease.htprotect.oaid;

import android.os.IBinder;

/**
 * Offers a connected binder to the queue of its {@code BinderConnection}.
 */
final class BinderOffer implements Runnable {

    final BinderConnection owner;
    final IBinder binder;

    public BinderOffer(BinderConnection owner, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final void run() {
        try {
            BinderConnection.getBinderQueue(owner).offer(binder);
        } catch (Throwable ignored) {
        }
    }
}
