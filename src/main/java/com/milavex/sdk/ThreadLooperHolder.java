/*
 * Starts one HandlerThread when the class loads and exposes its Looper. Handlers built on that
 * Looper all share the single thread.
 */
package com.milavex.sdk;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 提供一个 Looper 子线程。 多个调用者共用。 必要时，单独使用 Handler
 */
public final class ThreadLooperHolder {

    public static final Looper threadLooper;

    static {
        HandlerThread handlerThread = new HandlerThread("ThreadLooperProvider");
        handlerThread.start();
        threadLooper = handlerThread.getLooper();
    }
}
