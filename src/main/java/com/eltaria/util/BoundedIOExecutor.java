/*
 * Lazily builds one process-wide ThreadPoolExecutor for I/O work and returns that same instance
 * from every getInstance call. Its threads come from the nested factory, which names them with a
 * running counter. printStatus logs the pool's counters once the pool exists.
 */
package com.eltaria.util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 有界IO线程池执行器
 */
public class BoundedIOExecutor {
    private static final String TAG = "BoundedIOExecutor";
    
    // 核心线程数：CPU核心数，最少4个
    private static final int CORE_POOL_SIZE = Math.max(4, Runtime.getRuntime().availableProcessors());
    // 最大线程数：固定20个
    private static final int MAX_POOL_SIZE = 20;
    // 线程空闲超时时间：30秒
    private static final long KEEP_ALIVE_TIME = 30L;
    
    /**
     * Volatile so that the first, unlocked read in getInstance sees a fully built executor that
     * another thread published.
     */
    private static volatile ExecutorService instance;
    
    /**
     * 获取单例的有界IO线程池
     */
    public static ExecutorService getInstance() {
        // The outer check skips the lock once the pool exists. The inner check, under the class
        // lock, stops two racing threads from each building a pool.
        if (instance == null) {
            synchronized (BoundedIOExecutor.class) {
                if (instance == null) {
                    instance = createExecutor();
                }
            }
        }
        return instance;
    }
    
    private static ExecutorService createExecutor() {
        // The core size is at least 4: on a 2-core device max(4, 2) gives 4, and on an 8-core
        // device it gives 8. Core threads may also time out, so after 30 idle seconds the pool can
        // drop to zero threads and start new ones for the next task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,     // 核心线程数
                MAX_POOL_SIZE,      // 最大线程数
                KEEP_ALIVE_TIME,    // 空闲线程存活时间
                TimeUnit.SECONDS,   // 时间单位
                new LinkedBlockingQueue<>(),  // 无界队列
                new BoundedThreadFactory()     // 线程工厂
        );
        
        // 允许核心线程超时退出
        executor.allowCoreThreadTimeOut(true);
        
        Log.i(TAG, "BoundedIOExecutor created: core=" + CORE_POOL_SIZE + ", max=" + MAX_POOL_SIZE);
        return executor;
    }
    
    /**
     * 自定义线程工厂，创建有命名规则的线程
     */
    public static class BoundedThreadFactory implements ThreadFactory {
        /**
         * Starts at 1 and is shared by every thread this factory makes, so names run
         * RxIO-Bounded-1, -2 and so on, even when idle threads exit and are replaced.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private BoundedThreadFactory() {
        }
        
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RxIO-Bounded-" + threadNumber.getAndIncrement());
            // Set explicitly because a new Thread otherwise takes its daemon flag and priority
            // from the thread that creates it.
            thread.setDaemon(false);
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
    
    /**
     * 打印线程池状态
     */
    public static void printStatus() {
        // instanceof is false while instance is still null, so calling this before getInstance
        // logs nothing.
        if (instance instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) instance;
            Log.i(TAG, "BoundedIOExecutor status: " +
                    "active=" + executor.getActiveCount() +
                    ", poolSize=" + executor.getPoolSize() +
                    ", largestPoolSize=" + executor.getLargestPoolSize() +
                    ", queuedTasks=" + executor.getQueue().size() +
                    ", completedTasks=" + executor.getCompletedTaskCount());
        }
    }
}
