/*
 * Shares one RxJava scheduler backed by a fixed pool of 20 threads for network work.
 */
package com.eltaria.net;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

public final class CustomIoScheduler {
    public static final Scheduler NET_SCHEDULER = Schedulers.from(Executors.newFixedThreadPool(20));
}
