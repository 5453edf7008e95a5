package com.milavex.sdk;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "milavex-PREFIX-N", counting from 1 per factory; the threads are not daemons.
 */
public class NamedThreadFactory2 implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);
    private final String prefix;

    public NamedThreadFactory2(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "milavex-" + prefix + "-" + count.getAndIncrement());
        thread.setDaemon(false);
        return thread;
    }
}
