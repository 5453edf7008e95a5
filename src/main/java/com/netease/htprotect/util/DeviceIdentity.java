/*
 * Collects two device identifiers in the background and hands them out after validation. start()
 * submits one task per identifier to the shared IO pool. Each task counts down a two-count latch
 * when it ends, even after an exception, and a task the pool rejects counts down at once.
 * awaitInit() lets a caller block until both are in or the timeout passes. The getters return an
 * empty string until a stored value passes its format check.
 */
package com.netease.htprotect.util;

import android.content.Context;
import android.text.TextUtils;

import com.netease.htprotect.oaid.DeviceIdProvider;
import com.netease.htprotect.oaid.OaidServiceHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DeviceIdentity {
    /**
     * The count of 2 matches the two submitTask calls in start().
     */
    private static final CountDownLatch initLatch = new CountDownLatch(2);
    private static volatile String uuid = null;
    private static volatile String deviceId = null;
    private static volatile boolean started = false;
    private static volatile boolean finished = false;
    private static final HtpExecutors executor = HtpExecutors.getIoExecutor();

    // Waits once, at most 800 ms, for both lookups started by start().
    public static void awaitInit() {
        // With no prior start() there is nothing to wait for. After the first wait, finished is
        // set even on timeout, so later calls return at once, and a late lookup only shows up in
        // the getters once it lands.
        if (!started || finished) {
            return;
        }
        try {
            initLatch.await(800, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        finished = true;
    }

    public static String getUuid() {
        String value = uuid;
        return isValidUuid(value) ? value : "";
    }

    public static String getDeviceId() {
        String value = deviceId;
        return isValidDeviceId(value) ? value : "";
    }

    public synchronized static void start(Context context) {
        if (started) {
            return;
        }
        // Set inside the synchronized method, so concurrent callers submit the tasks only once.
        started = true;

        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        final Context finalContext = appContext;
        submitTask(() -> fetchUuid(finalContext));
        submitTask(() -> fetchDeviceId(finalContext));
    }

    private static void fetchUuid(Context context) {
        uuid = OaidServiceHelper.getOaid(context);
    }

    private static void fetchDeviceId(Context context) {
        try {
            deviceId = DeviceIdProvider.getDeviceId(context);
        } catch (Exception ignored) {
        }

    }


    private static boolean isValidUuid(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.length() != 36) {
            return false;
        }
        return value.matches(
                "^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$"
        );
    }

    private static boolean isValidDeviceId(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.length() < 16) {
            return false;
        }
        return !value.startsWith("00000000");
    }

    // A rejected task still counts down so awaitInit() does not wait for it.
    private static void submitTask(final Runnable task) {
        boolean accepted = executor.submit(() -> runAndCount(task));
        if (!accepted) {
            initLatch.countDown();
        }
    }

    private static void runAndCount(Runnable task) {
        try {
            task.run();
        } finally {
            initLatch.countDown();
        }
    }

    private DeviceIdentity() {
    }
}
