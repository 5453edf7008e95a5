/*
 * Creates pool threads named prefix-N, where N comes from a counter shared by every factory. Each
 * thread first sets its own priority, then runs the task.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

/**
 * NamedThreadFactory----线程工厂提供线程命名规则
 */
public final class NamedThreadFactory implements java.util.concurrent.ThreadFactory {

    /**
     * 线程优先级
     */
    public final int priority;
    /**
     * 线程前缀
     */
    public final String prefix;
    /**
     * 是否守护线程
     */
    public final boolean daemon;

    public NamedThreadFactory(int priority, String prefix, boolean daemon) {
        this.priority = priority;
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // 给线程设定统一的线程名称
        Thread result = new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on the new thread because Process.setThreadPriority changes the
                // priority of the calling thread.
                ThreadPoolDefaults.applyThreadPriority(priority);
                runnable.run();
            }
        });
        // Numbering is global, not per prefix: if the third thread made by any factory comes from
        // the IO pool, it is named onekit-io-3.
        result.setName(prefix + "-" + ThreadPoolDefaults.threadCounter.incrementAndGet());
        result.setDaemon(daemon);
        return result;
    }
}
