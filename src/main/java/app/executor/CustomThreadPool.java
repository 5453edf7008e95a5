/*
 * A ThreadPoolExecutor whose constructor also takes a PoolType; the type is not stored, so the
 * pool behaves exactly like the base executor with the given sizes, queue and factory.
 */
package app.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 针对不同任务定制有特点的线程池
 */
public class CustomThreadPool extends ThreadPoolExecutor {

    public CustomThreadPool(PoolType type, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }


}
