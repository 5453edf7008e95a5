package com.milavex.sdk;

import java.util.concurrent.ThreadFactory;

/**
 * Thread for the single database worker: "milavex-db".
 */
public class NamedThreadFactory3 implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "milavex-db");
    }
}
