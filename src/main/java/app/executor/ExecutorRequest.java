/*
 * Carries the settings ExecutorFactory needs: callers set a Builder's public fields, and the
 * constructor copies them into the request. Builder defaults are core and max 1, an unbounded
 * LinkedBlockingQueue, keep-alive -1 and no thread factory, and the factory's fallbacks cover the
 * unset values. The rejection handler and the tag are read but not copied, so they do not affect
 * the pool.
 */
package app.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * ExecutorRequest----创建线程池的请求
 */
public class ExecutorRequest {
    /**
     * References are copied, not the objects, so two requests from one builder share a single
     * queue object.
     */
    public ExecutorRequest(Builder builder) {
        this.type = Builder.getType(builder);
        this.name = Builder.getName(builder);
        this.corePoolSize = Builder.getCorePoolSize(builder);
        this.maxPoolSize = Builder.getMaxPoolSize(builder);
        this.queue = Builder.getQueue(builder);
        // 拒绝策略读取后不使用
        Builder.getRejectedHandler(builder);
        this.keepAlive = Builder.getKeepAlive(builder);
        this.threadFactory = Builder.getThreadFactory(builder);
        // tag读取后不使用
        Builder.getTag(builder);
    }

    /**
     * 线程池类型
     */
    public PoolType type;
    /**
     * 线程池名字
     */
    public String name;
    /**
     * 核心线程数
     */
    public int corePoolSize;
    /**
     * 最大线程数
     */
    public int maxPoolSize;
    /**
     * 新的任务队列
     */
    public BlockingQueue<Runnable> queue;

    /**
     * 超时时间（秒），小于0则使用默认值
     */
    public long keepAlive;
    /**
     * 线程工厂
     */
    public ThreadFactory threadFactory;


    /**
     * The type is set only through the constructor; the factory also treats a keepAlive of 0 as
     * unset and uses 30 s (15 s for SCHEDULED).
     */
    public static final class Builder {

        /**
         * 线程池类型
         */
        public PoolType type;
        /**
         * 线程池名字
         */
        public String name;
        /**
         * 核心线程数
         */
        public int corePoolSize = 1;
        /**
         * 最大线程数
         */
        public int maxPoolSize = 1;
        /**
         * 新的任务队列
         */
        public BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        /**
         * 任务拒绝策略，默认抛错
         */
        public RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.AbortPolicy();
        /**
         * 超时时间（秒），小于0则使用默认值
         */
        public long keepAlive = -1;
        /**
         * 线程工厂
         */
        public ThreadFactory threadFactory;
        /**
         * 标识，可以申请的时候标识从哪里（那个类）申请的线程池
         */
        public String tag = "undefined";

        /**
         * A null poolType is accepted here, but createExecutor then throws at its switch.
         */
        public Builder(PoolType poolType) {
            this.type = poolType;
        }

        /**
         * Each static getter just returns the matching field of the builder it is given; the
         * request constructor reads through them.
         */
        public static PoolType getType(Builder builder) {
            return builder.type;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static int getCorePoolSize(Builder builder) {
            return builder.corePoolSize;
        }

        public static int getMaxPoolSize(Builder builder) {
            return builder.maxPoolSize;
        }

        /**
         * Returns the raw BlockingQueue type, which the constructor assigns to the typed queue
         * field unchecked.
         */
        public static BlockingQueue getQueue(Builder builder) {
            return builder.queue;
        }

        public static RejectedExecutionHandler getRejectedHandler(Builder builder) {
            return builder.rejectedHandler;
        }

        public static long getKeepAlive(Builder builder) {
            return builder.keepAlive;
        }

        public static ThreadFactory getThreadFactory(Builder builder) {
            return builder.threadFactory;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }
    }
}
