/*
 * Turns an ExecutorRequest into a new executor, choosing sizes, queue, keep-alive and thread
 * naming by its PoolType. DEFAULT and BACKGROUND use fixed settings; SCHEDULED, SERIAL, FIXED and
 * CUSTOM read the request and fall back when values are unset; IO, the only type without a case,
 * goes to ThreadPoolDefaults. Every pool built here lets all idle threads time out. Callers reach
 * the class through the lazily created getInstance singleton.
 */
package app.executor;

import android.util.Log;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 线程池实例生产工厂
 */
public class ExecutorFactory {

    /**
     * The constructor sets this to ThreadPoolDefaults, and createExecutor casts it to that class,
     * so any other ExecutorStrategy would fail there with ClassCastException.
     */
    public ExecutorStrategy strategy;
    public static volatile ExecutorFactory instance;

    public ExecutorFactory() {
        this.strategy = new ThreadPoolDefaults();
    }

    /**
     * Each call builds a new executor, so any sharing is up to callers such as ExecutorProvider; a
     * null type throws NullPointerException at the switch.
     */
    public ExecutorService createExecutor(ExecutorRequest request) {
        ThreadPoolDefaults defaults = (ThreadPoolDefaults) strategy;
        Objects.requireNonNull(defaults);
        Log.d("NewInstanceFactory", String.format("create: taskType=%s", request.type));
        ExecutorService executorService;
        CustomThreadPool pool;
        switch (request.type) {
            // With 8 cores this gives 4 core and 9 max threads; extra threads start only once 128
            // tasks are waiting, and further submissions are rejected by ThreadPoolExecutor's
            // default AbortPolicy.
            case DEFAULT: {
                pool = new CustomThreadPool(PoolType.DEFAULT, ThreadPoolDefaults.CORE_POOL_SIZE,
                        ThreadPoolDefaults.MAX_POOL_SIZE, 30L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(0, "onekit-default", false));
                executorService = pool;
                pool.allowCoreThreadTimeOut(true);
                break;
            }
            case BACKGROUND: {
                // With no core threads and a 128-slot queue, one worker runs the tasks until the
                // queue fills, then up to 3 run; the threads are daemon threads at Android
                // priority 10, which is below the default of 0.
                executorService = new CustomThreadPool(PoolType.BACKGROUND, 0, 3, 15L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(10, "onekit-background", true));
                break;
            }
            case SCHEDULED: {
                // A thread factory from the request takes precedence; otherwise threads are named
                // by request.name, or by a fixed prefix when it is null, as in the cases below.
                ThreadFactory threadFactory = request.threadFactory;
                if (threadFactory == null) {
                    String name = request.name;
                    threadFactory = new NamedThreadFactory(0, name == null ? "onekit-scheduled" : name, false);
                }
                ScheduledThreadPoolExecutor scheduledExecutor =
                        new ScheduledThreadPoolExecutor(request.maxPoolSize, threadFactory);
                executorService = scheduledExecutor;
                long keepAlive = request.keepAlive;
                // A keepAlive of zero or less means "use the default" of 15 s.
                scheduledExecutor.setKeepAliveTime(keepAlive <= 0L ? 15L : keepAlive, TimeUnit.SECONDS);
                scheduledExecutor.allowCoreThreadTimeOut(true);
                break;
            }
            case SERIAL: {
                // A single thread runs tasks in submission order; a keep-alive of 0 or less, such
                // as the Builder default of -1, becomes 30 s.
                long keepAlive = request.keepAlive;
                BlockingQueue<Runnable> queue = request.queue == null ? new LinkedBlockingQueue<Runnable>() : request.queue;
                ThreadFactory threadFactory = request.threadFactory;
                if (threadFactory == null) {
                    String name = request.name;
                    threadFactory = new NamedThreadFactory(0, name == null ? "onekit-serial" : name, false);
                }
                pool = new CustomThreadPool(PoolType.SERIAL, 1, 1, keepAlive > 0L ? keepAlive : 30L,
                        TimeUnit.SECONDS, queue, threadFactory);
                executorService = pool;
                pool.allowCoreThreadTimeOut(true);
                break;
            }
            case FIXED: {
                // Core and max both equal maxPoolSize; a value of 0 or less makes the
                // ThreadPoolExecutor constructor throw IllegalArgumentException.
                int size = request.maxPoolSize;
                long keepAlive = request.keepAlive;
                BlockingQueue<Runnable> queue = request.queue == null ? new LinkedBlockingQueue<Runnable>() : request.queue;
                ThreadFactory threadFactory = request.threadFactory;
                if (threadFactory == null) {
                    String name = request.name;
                    threadFactory = new NamedThreadFactory(0, name == null ? "onekit-fixed" : name, false);
                }
                pool = new CustomThreadPool(PoolType.FIXED, size, size, keepAlive > 0L ? keepAlive : 30L,
                        TimeUnit.SECONDS, queue, threadFactory);
                executorService = pool;
                pool.allowCoreThreadTimeOut(true);
                break;
            }
            case CUSTOM: {
                int maxSize = request.maxPoolSize;
                // 核心线程数取 corePoolSize 与 maxPoolSize 中较大者
                int coreSize = request.corePoolSize > maxSize ? request.corePoolSize : maxSize;
                // Example: corePoolSize 1 and maxPoolSize 3 give 3 core threads and a maximum of
                // 3.
                long keepAlive = request.keepAlive;
                BlockingQueue<Runnable> queue = request.queue == null ? new LinkedBlockingQueue<Runnable>() : request.queue;
                ThreadFactory threadFactory = request.threadFactory;
                if (threadFactory == null) {
                    String name = request.name;
                    threadFactory = new NamedThreadFactory(0, name == null ? "onekit-cumtom" : name, false);
                }
                pool = new CustomThreadPool(PoolType.CUSTOM, coreSize, maxSize, keepAlive > 0L ? keepAlive : 30L,
                        TimeUnit.SECONDS, queue, threadFactory);
                executorService = pool;
                pool.allowCoreThreadTimeOut(true);
                break;
            }
            default:
                executorService = defaults.createIoExecutor();
                break;
        }
        return executorService;
    }


    /**
     * 懒汉式双重检查创建单例
     */
    public static ExecutorFactory getInstance() {
        // Because the instance field is volatile, other threads see a fully built factory; the
        // check inside the lock stops two threads that both saw null from creating two factories.
        if (instance == null) {
            synchronized (ExecutorFactory.class) {
                if (instance == null) {
                    instance = new ExecutorFactory();
                }
            }
        }

        return instance;
    }

    public interface ExecutorStrategy {

    }



}
