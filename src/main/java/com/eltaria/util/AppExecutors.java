/*
 * Lazily builds one process-wide holder of three executors: a single HandlerThread that runs
 * posted tasks one at a time in posting order, a fixed pool of ten threads for parallel work, and
 * a handler on the Android main looper. Callers reach them only through getInstance and the three
 * accessors, and INSTANCE is assigned in one place, inside the lock.
 */
package com.eltaria.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskIO;

    private final Executor computeIO;
    private final Executor mainThread;

    private static AppExecutors INSTANCE;

    private static final int THREAD_COUNT = 10;

    private AppExecutors(Executor diskIO, Executor computeIO, Executor mainThread) {
        this.diskIO = diskIO;

        this.computeIO = computeIO;
        this.mainThread = mainThread;
    }

    /**
     * The outer null check avoids taking the lock once the holder exists; the second check inside
     * the lock keeps two threads that both saw null from each building an instance.
     */
    public static AppExecutors getInstance() {
        if (INSTANCE == null) {
            synchronized (AppExecutors.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppExecutors();
                }
                return INSTANCE;
            }
        } else {
            return INSTANCE;
        }
    }

    public Executor computeIO() {
        return computeIO;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    /**
     * Argument order fixes the roles: the serial handler executor becomes diskIO, the ten-thread
     * pool computeIO, and the main-looper executor mainThread.
     */
    private AppExecutors() {
        this(new OrderThreadExecutor(), Executors.newFixedThreadPool(THREAD_COUNT), new MainThreadExecutor());
    }

    public static class OrderThreadExecutor implements Executor {
        private Handler orderThreadHandler;
        private HandlerThread handlerThread;

        public OrderThreadExecutor() {
            initHandler();
        }

        /**
         * The looper exists only after start, so start must come before getLooper; the handler
         * then delivers every post to that one thread in order.
         */
        private void initHandler() {
            handlerThread = new HandlerThread("diskIO");
            handlerThread.start();
            orderThreadHandler = new Handler(handlerThread.getLooper());
        }

        @Override
        public void execute(Runnable command) {
            if (command == null)
                return;
            // If the worker thread has ended or been interrupted, the old looper is asked to quit,
            // its queued callbacks are dropped, and a fresh thread and handler are built so the
            // command below still gets posted.
            if (!handlerThread.isAlive() || handlerThread.isInterrupted()) {
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                }
                if (orderThreadHandler != null) {
                    orderThreadHandler.removeCallbacksAndMessages(null);
                }
                initHandler();
            }
            orderThreadHandler.post(command);
        }
    }

    public static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper when the executor is constructed, so posts run on the UI thread
         * whichever thread calls execute.
         */
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            if (command == null)
                return;
            mainThreadHandler.post(command);
        }
    }
}
