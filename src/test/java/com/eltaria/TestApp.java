package com.eltaria;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The App as the host runs it (Robolectric takes Test + the manifest's application class from the
 * test classpath): the router's worker pool, which runs the interceptors before each navigation,
 * works on the calling thread, so a navigation has landed when the call returns, as tests and the
 * start command's steps read it. Each test makes a new App in the same JVM, where a phone makes one
 * per process: the crash handler App installs is handed the host's own handler each time, not the
 * one the previous App left (which is itself, and would call itself without end).
 */
public class TestApp extends App {

    private static final Thread.UncaughtExceptionHandler HOST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler(HOST_HANDLER);
        ARouter.setExecutor(new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        super.onCreate();
    }
}
