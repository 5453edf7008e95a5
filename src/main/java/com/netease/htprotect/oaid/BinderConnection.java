package com.netease.htprotect.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A one-shot {@link ServiceConnection} that hands the connected binder
 * to a single-slot queue.
 */
public final class BinderConnection implements ServiceConnection {

    /** Executor that offers connected binders to the waiting queue. */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue(2048),
            new ThreadPoolExecutor.DiscardPolicy());

    boolean bound = false;
    final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        executor.execute(new BinderOffer(this, service));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    /** Returns the queue that receives the connected binder. */
    public static LinkedBlockingQueue getBinderQueue(BinderConnection c) {
        return c.binderQueue;
    }
}
