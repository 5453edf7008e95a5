package com.eltaria;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The App as the host runs it (Robolectric takes Test + the manifest's application class from the
 * test classpath): the router's worker pool, which runs the interceptors before each navigation,
 * works on the calling thread, so a navigation has landed when the call returns, as tests and the
 * start command's steps read it.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ARouter.setExecutor(new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        super.onCreate();
    }
}
