/*
 * Keeps lazily created executors in a shared map keyed by a byte type, and offers main-thread
 * checks and posting through a main-looper Handler. The public methods use only the IO type, and
 * the default branch gives every type the same pool settings. runIO and runOnUiThread skip the
 * thread hop when the caller is already on a suitable thread and run the task inline.
 */
package com.eltaria.ktv.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工具类
 */
public class ThreadHelper {

    // 缓存线程池
    private static final byte TYPE_CACHED = -2;
    // 单线程任务
    private static final byte TYPE_SINGLE = -1;
    // IO线程任务
    private static final byte TYPE_IO = -3;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // 切换到主线成的执行者
    public static final Handler handler = new Handler(Looper.getMainLooper());
    // 存放所有的线程池
    public static final ConcurrentHashMap<Byte, ExecutorService> executorMap = new ConcurrentHashMap<>();

    /**
     * 提交IO线程任务
     */
    public static Future submitIO(Runnable runnable) {
        return getExecutorService(TYPE_IO).submit(runnable);
    }

    public static <T> Future<T> submitIO(Callable<T> task) {
        return getExecutorService(TYPE_IO).submit(task);
    }

    /**
     * 提交IO线程任务
     */
    public static void executeIO(Runnable runnable) {
        getExecutorService(TYPE_IO).execute(runnable);
    }

    /**
     * Lookup and creation happen under a lock on the map, so two first callers cannot build two
     * pools for one type; later calls return the cached pool.
     */
    private static ExecutorService getExecutorService(byte type) {
        ExecutorService executorService;
        synchronized (executorMap) {
            // 先从Map中取，如果没取到，就常见一个
            executorService = executorMap.get(type);
            if (executorService == null) {
                switch (type) {
                    default:
                        // ThreadPoolExecutor adds threads above the core size only when the queue
                        // refuses a task. With this unbounded LinkedBlockingQueue, tasks beyond
                        // the two running ones wait in the queue.
                        ThreadPoolExecutor threadPoolExecutor =
                                new ThreadPoolExecutor(2,
                                        10,
                                        30,
                                        TimeUnit.SECONDS,
                                        new LinkedBlockingQueue<Runnable>(),
                                        new LocalThreadFactory("ThreadHelper#Thread"));
                        // Core threads may also exit after 30 idle seconds, so an unused pool
                        // holds no threads.
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                        executorService = threadPoolExecutor;
                }
                // 添加到缓存Map中.
                executorMap.put(type, executorService);
            }
        }
        return executorService;
    }

    /**
     * 判断是否运行于主线程中
     *
     * @return true 在主线程中执行
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * From the main thread the task goes to the IO pool; from any other thread it runs
     * synchronously on the caller's thread.
     */
    public static void runIO(Runnable runnable) {
        if (isMainThread()) {
            ThreadHelper.executeIO(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 切换到主线成执行
     */
    public static void runOnUiThread(Runnable runnable) {
        runOnUiThread(runnable, 0);
    }

    /**
     * 切换到主线程执行
     */
    public static void runOnUiThread(Runnable runnable, long delay) {
        // The task runs inline only on the main thread with no delay. For example, a main-thread
        // call with delay 0 finishes before this returns, while a positive delay or a call from
        // another thread goes through the handler.
        if (isMainThread() && delay <= 0) {    // 在主线成中执行
            runnable.run();
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * 创建线程的工厂
     */
    public static final class LocalThreadFactory implements ThreadFactory {

        private String threadName;

        /**
         * Counts threads made by this factory so their names are numbered from 1, for example
         * ThreadHelper#Thread(1).
         */
        private AtomicInteger statics = new AtomicInteger();

        public LocalThreadFactory(String threadName) {
            this.threadName = threadName;
        }

        private String threadName() {
            statics.incrementAndGet();
            return new StringBuffer().append(threadName)
                    .append("(").append(statics.get()).append(")").toString();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, threadName());
        }
    }
}
