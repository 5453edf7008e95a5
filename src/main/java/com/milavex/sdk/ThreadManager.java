/*
 * Holds process-wide threading resources in static fields: a fixed thread pool created at class
 * load, plus a worker HandlerThread and a Handler on its looper that IoThread sets up. IoThread is
 * a lazily created singleton. Its constructor starts the worker thread and stores both the thread
 * and its Handler back into ThreadManager. As a result, getWorkerThread and getMainHandler return
 * null until an IoThread has been constructed.
 */
package com.milavex.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// IO 任务线程池
public class ThreadManager {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    private static HandlerThread workerThread;

    private static Handler mainHandler;


    private static ExecutorService executor;

    public static class IoThread {
        private static IoThread instance;

        public static IoThread getInstance() {
            if (null == instance) {
                synchronized (IoThread.class) {
                    if (null == instance) {
                        instance = new IoThread();
                    }
                }
            }
            return instance;
        }

        final ExecutorService pool;
        private final BlockingQueue<Runnable> mIoQueue = new LinkedBlockingQueue<>();

        /**
         * Each construction, not only the one made through getInstance, starts a new ioThread and
         * overwrites the shared worker thread and handler.
         */
        public IoThread() {
            pool = ThreadManager.getExecutorService();
            ThreadManager.setWorkerThread(new HandlerThread("ioThread"));
            ThreadManager.getWorkerThread().start();
            // mainHandler is bound to the ioThread looper, not the main thread. getLooper blocks
            // until the thread started above has prepared its looper.
            ThreadManager.setMainHandler(new Handler(ThreadManager.getWorkerThread().getLooper()));

        }

        public Handler getHandler() {
            return getMainHandler();
        }

        public Looper getLooper2() {
            return getWorkerThread().getLooper();
        }


        public void execute(Runnable runnable) {
            try {
                // Submission failures, such as rejection after shutdown, are swallowed. The
                // returned Future is discarded, so an exception thrown by the task is never
                // observed.
                pool.submit(runnable);
            } catch (Throwable ignore) {

            }
        }

    }

    static {
        TimeUnit unit = TimeUnit.SECONDS;
        Handler mainHandler1 = new Handler(Looper.getMainLooper());
        // The pool has one thread per available processor plus one, so an 8-core device gets 9
        // threads. Its queue is unbounded, so extra tasks wait instead of being rejected.
        executor = Executors.newFixedThreadPool(cpuCount + 1, new NamedThreadFactory());
    }


    public static Handler setMainHandler(Handler mainHandler) {
        return ThreadManager.mainHandler = mainHandler;
    }

    public static HandlerThread getWorkerThread() {
        return workerThread;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * This accessor and getExecutorService return the same pool.
     */
    public static ExecutorService getExecutorInstance() {
        return executor;
    }

    public static HandlerThread setWorkerThread(HandlerThread workerThread) {
        return ThreadManager.workerThread = workerThread;
    }

    public static ExecutorService getExecutorService() {
        return executor;
    }
}
