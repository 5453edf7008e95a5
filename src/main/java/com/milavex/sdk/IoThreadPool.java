/*
 * Thread pool for I/O work whose size follows the CPU count, with a bounded queue, and which runs
 * overflow tasks on the caller's thread.
 */
package com.milavex.sdk;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public final class IoThreadPool extends ThreadPoolExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The CPU count minus one, clamped to 2..6, then doubled: 2 CPUs give 4 core threads and 8
     * CPUs give 12.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 6)) * 2;
    /**
     * Double the core size, capped at 20: 4 core threads give 8, and 12 give 20.
     */
    private static final int MAX_POOL_SIZE = Math.min(CORE_POOL_SIZE * 2, 20);

    /**
     * Create new {@code IoThreadPool} instance.
     */
    public IoThreadPool() {
        // Threads beyond the core size are added only once the 100-slot queue is full, and they
        // end after 30 s idle; when the queue is full and every thread is busy, the submitting
        // thread runs the task itself.
        super(CORE_POOL_SIZE, MAX_POOL_SIZE,
                30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100),
                new NamedThreadFactory2("IO"), new ThreadPoolExecutor.CallerRunsPolicy());
    }
}
