/*
 * Holds the sizing constants, the global thread-name counter and the IO pool recipe that
 * ExecutorFactory uses.
 */
package app.executor;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadPoolDefaults----默认线程池的参数建议
 */
public class ThreadPoolDefaults implements ExecutorFactory.ExecutorStrategy {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static AtomicInteger threadCounter = new AtomicInteger(0);

    /**
     * Clamps CPU_COUNT - 1 to between 2 and 4: 2 cores give 2, 4 give 3, 8 give 4; MAX_POOL_SIZE
     * is then 9.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;


    /**
     * A failure to set the priority is printed and swallowed, so the task still runs.
     */
    public static void applyThreadPriority(int priority) {
        try {
            Process.setThreadPriority(priority);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 创建线程池用于处理IO相关的任务
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    public final ExecutorService createIoExecutor() {
        // With no core threads and a SynchronousQueue, each task goes straight to an idle or new
        // thread, up to 128 at once; a 129th concurrent task is rejected by the default
        // AbortPolicy.
        return new CustomThreadPool(PoolType.IO, 0, 128,
                30, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory(
                Process.THREAD_PRIORITY_DEFAULT, "onekit-io", false));
    }
}
