package com.milavex.sdk;

import java.util.concurrent.ThreadPoolExecutor;

public final class ThreadPools {

    private ThreadPools() {
    }

    /**
     * A new pool for background IO work (see {@link IoThreadPool}).
     */
    public static ThreadPoolExecutor create() {
        return new IoThreadPool();
    }
}
