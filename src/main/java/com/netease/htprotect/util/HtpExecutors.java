/*
 * Provides two shared bounded thread pools, one for IO work and one for token work, each behind a
 * submit() that reports rejection as false instead of throwing.
 */
package com.netease.htprotect.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class HtpExecutors {
    private final ExecutorService executor;

    private HtpExecutors(String baseName, int coreSize) {
        AtomicInteger index = new AtomicInteger(1);
        // Core and maximum sizes are equal, so the pool never grows past coreSize; once those
        // threads are busy and 48 tasks are queued, AbortPolicy throws and submit() returns false.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                coreSize, coreSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(QUEUE_CAPACITY),
                runnable -> newNamedThread(baseName, index, runnable),
                new ThreadPoolExecutor.AbortPolicy()
        );
        // Lets even core threads exit after 30 idle seconds, so an idle pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    // Returns false when the task is null or rejected.
    public final boolean submit(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        try {
            executor.execute(runnable);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    private static final int QUEUE_CAPACITY = 48;

    public static HtpExecutors getIoExecutor() {
        return IO_EXECUTOR;
    }

    public static HtpExecutors getTokenExecutor() {
        return TOKEN_EXECUTOR;
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int TOKEN_POOL_SIZE = computePoolSize();
    private static final int IO_POOL_SIZE = computePoolSize();
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static int computePoolSize() {
        // For example, 8 CPUs give min(4, max(2, 5)) = 4, and 1 CPU gives 1 / 2 + 1 = 1, raised to
        // 2.
        return Math.min(4, Math.max(2, CPU_COUNT / 2 + 1));
    }
    /**
     * These must stay below the size fields: static fields initialize in textual order, and an
     * earlier position would see a pool size of 0, which ThreadPoolExecutor rejects.
     */
    private static final HtpExecutors TOKEN_EXECUTOR = new HtpExecutors("htp-token", TOKEN_POOL_SIZE);
    private static final HtpExecutors IO_EXECUTOR = new HtpExecutors("htp-io", IO_POOL_SIZE);

    private static Thread newNamedThread(String baseName, AtomicInteger counter, Runnable r) {
        Thread t = Executors.defaultThreadFactory().newThread(r);
        // Each pool has its own counter, giving names such as htp-io-1 and htp-io-2.
        t.setName(baseName + "-" + counter.getAndIncrement());
        return t;
    }
}
