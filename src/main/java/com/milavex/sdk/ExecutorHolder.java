/*
 * Holds one shared thread pool, created by ThreadPools.create() when the class is first
 * initialised.
 */
package com.milavex.sdk;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorHolder {
    public static final ThreadPoolExecutor executor = ThreadPools.create();
}
