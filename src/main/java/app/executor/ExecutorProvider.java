/*
 * Hands out executors and handler threads to callers, each call carrying a tag. The six shared
 * pools (IO, default, background, fixed, scheduled, serial) are built through ExecutorFactory on
 * first request and cached in volatile fields, so later calls get the same instance. The
 * getNewExecutor and getNewHandlerThread methods create a new one on every call. Every getter logs
 * its tag, the executor kind and the current time.
 */
package app.executor;

import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import sdk.core.service.api.ExecutorSource;

public class ExecutorProvider implements ExecutorSource {
    // 维护一个现成的即可
    public volatile ExecutorService ioExecutor;
    public volatile ExecutorService defaultExecutor;
    public volatile ExecutorService backgroundExecutor;
    public volatile ExecutorService scheduledExecutor;
    public volatile ExecutorService serialExecutor;
    public volatile ExecutorService fixedExecutor;
    public volatile HandlerThread defaultHandlerThread;

    /**
     * The shared handler thread is started as soon as the provider is constructed, and nothing in
     * this class ever quits it.
     */
    public ExecutorProvider() {
        this.defaultHandlerThread = new HandlerThread("Default_Handler_Thread");
        this.defaultHandlerThread.start();
    }

    public final void logExecutorUsage(String tag, String executorType) {
        String info = "Onekit_ThreadPoolService-" + tag + "-" + executorType + "-" + System.currentTimeMillis();
        Log.d("OnekitExecutorProvider", info);
    }

    @Override
    public ExecutorService getBackgroundExecutor(String tag) {
        // The outer check skips the lock once the pool exists, and the inner one stops racing
        // callers from building two pools. All getters lock on ExecutorProvider.class, so first
        // creations of different pools wait for each other.
        if (backgroundExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (backgroundExecutor == null) {
                    ExecutorRequest.Builder builder = new ExecutorRequest.Builder(PoolType.BACKGROUND);
                    // The tag goes into the builder, but ExecutorRequest does not copy it, so it
                    // has no effect on the pool.
                    builder.tag = tag;
                    this.backgroundExecutor
                            = ExecutorFactory.getInstance().createExecutor(new ExecutorRequest(builder));
                }
            }
        }

        // This is logged on every call, including calls that only return the cached pool.
        logExecutorUsage(tag, "Background_Excutor");
        return backgroundExecutor;
    }

    @Override
    public ExecutorService getDefaultExector(String tag) {
        if (defaultExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (defaultExecutor == null) {
                    ExecutorRequest.Builder builder = new ExecutorRequest.Builder(PoolType.DEFAULT);
                    builder.tag = tag;
                    this.defaultExecutor = ExecutorFactory.getInstance().createExecutor(new ExecutorRequest(builder));
                }

            }
        }
        logExecutorUsage(tag, "Default_Excutor");
        return defaultExecutor;
    }

    @Override
    public ExecutorService getFixedExecutor(String tag) {
        if (fixedExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (fixedExecutor == null) {
                    // Builder defaults apply: maxPoolSize 1 and keep-alive -1 give a single-thread
                    // pool with a 30 s keep-alive.
                    ExecutorRequest.Builder builder = new ExecutorRequest.Builder(PoolType.FIXED);
                    builder.tag = tag;

                    this.fixedExecutor = ExecutorFactory.getInstance().createExecutor(new ExecutorRequest(builder));
                }
            }
        }
        logExecutorUsage(tag, "Fixed_Executor");
        return fixedExecutor;
    }

    @Override
    public ExecutorService getIOExcutor(String tag) {
        if (ioExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (ioExecutor == null) {
                    // IO falls to the factory's default branch: no core threads, up to 128
                    // threads, and a SynchronousQueue handoff.
                    ExecutorRequest.Builder builder = new ExecutorRequest.Builder(PoolType.IO);
                    builder.tag = tag;
                    this.ioExecutor = ExecutorFactory.getInstance().createExecutor(new ExecutorRequest(builder));

                }
            }
        }
        logExecutorUsage(tag, "IO_Excutor");
        return ioExecutor;
    }

    /**
     * Not cached: each call returns a new single-thread FIXED pool that only the caller holds and
     * must shut down.
     */
    @Override
    public ExecutorService getNewExecutor(String tag) {
        ExecutorRequest.Builder builder = new ExecutorRequest.Builder(PoolType.FIXED);
        builder.tag = tag;
        ExecutorService newExecutor = ExecutorFactory.getInstance().createExecutor(new ExecutorRequest(builder));
        logExecutorUsage(tag, "Custom_Executor");
        return newExecutor;
    }

    /**
     * Each call starts a new HandlerThread at priority 0, and the caller owns it.
     */
    public HandlerThread getNewHandlerThread(String tag, String threadName) {
        HandlerThread handlerThread = new HandlerThread(threadName, 0);
        handlerThread.start();
        logExecutorUsage(tag, "Handler_Thread");
        return handlerThread;
    }

    @Override
    public ExecutorService getScheduledExecutor(String tag) {
        if (scheduledExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (scheduledExecutor == null) {
                    ExecutorRequest.Builder builder = new ExecutorRequest.Builder(PoolType.SCHEDULED);
                    builder.tag = tag;
                    // One thread means scheduled tasks run one at a time.
                    builder.maxPoolSize = 1;
                    // The cast holds because the SCHEDULED branch returns a
                    // ScheduledThreadPoolExecutor; callers receive it typed as ExecutorService.
                    this.scheduledExecutor = (ScheduledExecutorService) ExecutorFactory.getInstance()
                            .createExecutor(new ExecutorRequest(builder));
                }
            }
        }
        logExecutorUsage(tag, "Scheduled_Executor");
        return scheduledExecutor;
    }

    @Override
    public ExecutorService getSerialExecutor(String tag) {
        if (serialExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (serialExecutor == null) {
                    ExecutorRequest.Builder builder = new ExecutorRequest.Builder(PoolType.SERIAL);
                    builder.tag = tag;
                    this.serialExecutor = ExecutorFactory.getInstance().createExecutor(new ExecutorRequest(builder));
                }
            }
        }
        logExecutorUsage(tag, "Serial_Executor");
        return serialExecutor;
    }

    /**
     * With a null request this behaves like getNewExecutor(tag). Otherwise IO, DEFAULT and
     * BACKGROUND throw IllegalArgumentException, and any other type is changed to CUSTOM on the
     * caller's own request object before building. Example: corePoolSize 2 and maxPoolSize 4 give
     * a pool with 4 core threads and a maximum of 4.
     */
    public ExecutorService getNewExecutor(String tag, @Nullable ExecutorRequest request) {
        if (request == null) {
            ExecutorRequest.Builder builder = new ExecutorRequest.Builder(PoolType.FIXED);
            builder.tag = tag;
            ExecutorService newExecutor = ExecutorFactory.getInstance().createExecutor(new ExecutorRequest(builder));
            logExecutorUsage(tag, "Custom_Executor");
            return newExecutor;
        }
        PoolType type = request.type;
        if (type == PoolType.IO || type == PoolType.DEFAULT || type == PoolType.BACKGROUND) {
            throw new IllegalArgumentException();
        }
        request.type = PoolType.CUSTOM;
        ExecutorService newExecutor = ExecutorFactory.getInstance().createExecutor(request);
        logExecutorUsage(tag, "Custom_Executor");
        return newExecutor;
    }

    /**
     * Returns the thread started in the constructor; it is shared by every caller.
     */
    public HandlerThread getDefaultHandlerThread(String tag) {
        logExecutorUsage(tag, "Default_Handler_Thread");
        return defaultHandlerThread;
    }

    public HandlerThread getNewHandlerThread(String tag, String threadName, int priority) {
        HandlerThread handlerThread = new HandlerThread(threadName, priority);
        handlerThread.start();
        logExecutorUsage(tag, "Handler_Thread");
        return handlerThread;
    }
}
