/*
 * Runs TaskHelper tasks off the main thread and delivers their callbacks on it. submit runs a task
 * on a shared executor and then posts message 1 to the main handler, which calls the task's
 * callback with any stored error unless the task was cancelled. schedule either posts
 * callback-only tasks straight to the main handler or delays execution through a dedicated
 * schedule thread. It falls back to a scheduled pool until startScheduleThread has produced that
 * thread's handler. Tasks travel wrapped in a ValueHolder, which the main handler clears once it
 * has read the task.
 */
package com.milavex.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper implements TaskScheduler2 {

    private static final String TAG = "TaskHelper";

    /**
     * Null until the schedule thread's looper is ready; it is volatile so that schedule sees the
     * value that thread sets.
     */
    private static volatile Handler scheduleHandler;

    private static CopyOnWriteArrayList<ValueHolder<TaskHelper.CancellableTask>> errorTasks = new CopyOnWriteArrayList<>();


    // Message 1 delivers a finished task to its callback on the main thread
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("all")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ValueHolder<TaskHelper.CancellableTask> holder = (ValueHolder<TaskHelper.CancellableTask>) msg.obj;
                TaskHelper.CancellableTask task = holder.get();
                holder.clear();

                // A cancel that arrives after execution but before delivery still stops the
                // callback.
                if (task.isCancelled()) {
                    return;
                }
                try {
                    // mError holds the failure when execute threw, so one callback serves both
                    // outcomes.
                    task.callback(task.mError);
                } catch (Exception error) {
                    Log.w(TAG, error.toString(), error);
                } catch (Throwable error) {
                    Log.e(TAG, error.toString());
                }
            } else super.handleMessage(msg);
        }
    };

    public static Handler getMainHandler() {
        return mainHandler;
    }


    private Runnable createTaskRunnable(final TaskHelper.CancellableTask task) {
        final ValueHolder<TaskHelper.CancellableTask> holder = new ValueHolder<TaskHelper.CancellableTask>(task);
        return new Runnable() {
            @Override
            public void run() {
                final TaskHelper.CancellableTask task = holder.get();
                if (!task.isCancelled()) {
                    try {
                        task.execute();
                    } catch (Exception error) {
                        task.mError = error;
                        Log.w(TAG, error.toString(), error);
                    } catch (Throwable error) {
                        // Throwables that are not Exceptions are wrapped, so mError always holds
                        // an Exception.
                        task.mError = new RuntimeException(error);
                        Log.e(TAG, error.toString());
                    }

                    // Checked again because the task can be cancelled while it runs.
                    if (!task.isCancelled()) {
                        final Message msg = getMainHandler().obtainMessage(1, holder);
                        // Tasks that need to be done at once jump ahead of queued main-thread
                        // messages.
                        if (!task.needDoneAtOnce()) {
                            getMainHandler().sendMessage(msg);
                        } else {
                            getMainHandler().sendMessageAtFrontOfQueue(msg);
                        }
                    }
                }
            }
        };
    }

    public static Handler setScheduleHandler(Handler handler) {
        scheduleHandler = handler;
        return handler;
    }

    /**
     * The handler is set from the new thread once its looper is prepared; schedule calls made
     * before then use the scheduled pool.
     */
    public static void startScheduleThread() {
        HandlerThread scheduleThread = new HandlerThread("ThreadPoolHelper.scheduleHandler") {
            @Override
            public void onLooperPrepared() {
                super.onLooperPrepared();
                setScheduleHandler(new Handler(getLooper()));
            }
        };
        scheduleThread.start();
    }

    public static Runnable createDelayedRunnable(final ThreadPoolHelper earthPoolHelper, final ValueHolder<TaskHelper.CancellableTask> holder, final long period) {
        return earthPoolHelper.buildDelayedRunnable(holder, period);
    }

    /**
     * Unlike the submit path, errors from execute are swallowed without being stored, and period
     * is only the delay before the callback is delivered.
     */
    private Runnable buildDelayedRunnable(final ValueHolder<TaskHelper.CancellableTask> holder, final long period) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    TaskHelper.CancellableTask task = holder.get();
                    if (task.isCancelled()) {
                        return;
                    }

                    task.execute();

                    if (task.isCancelled()) {
                        return;
                    }

                    Message message = getMainHandler().obtainMessage(1, holder);
                    getMainHandler().sendMessageDelayed(message, period);
                } catch (Throwable error) {/**/}
            }
        };
    }

    @Override
    public void removeMessages(int what, Object object) {
        // Only affects pending messages on the main handler; work already on the schedule thread
        // or the executors is left alone.
        mainHandler.removeMessages(what, object);
    }

    @Override
    public void submit(final TaskHelper.CancellableTask task) {
        try {
            Runnable runnable = createTaskRunnable(task);
            ExecutorHolder.executor.submit(runnable);
        } catch (Throwable error) {/**/}
    }

    @Override
    public void schedule(final TaskHelper.CancellableTask task, final long delay, final long period) {
        try {
            final ValueHolder<TaskHelper.CancellableTask> holder = new ValueHolder<TaskHelper.CancellableTask>(task);
            if (task instanceof TaskHelper.Callback2) {
                if (task.isCancelled()) {
                    return;
                }
                // A callback-only task with no delay, called on the main thread, gets its callback
                // right away with a null error; otherwise it is posted after delay + period ms, so
                // 100 and 50 give 150 ms.
                if (period == 0 && delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
                    try {
                        task.callback(null);
                    } catch (Exception error) {
                    } catch (Throwable error) {
                        Log.e(TAG, error.toString());
                    }
                } else {
                    Message message = mainHandler.obtainMessage(1, holder);
                    mainHandler.sendMessageDelayed(message, delay + period);
                }
            } else {
                try {
                    // Delay is spent on the schedule thread before the task is sent to the shared
                    // executor; in both paths, the task's Future is stored on the task.
                    if (scheduleHandler != null) {
                        scheduleHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    task.mFuture = ExecutorHolder.executor.submit(createDelayedRunnable(ThreadPoolHelper.this, holder, period));
                                } catch (Exception e) {
                                }
                            }
                        }, delay);
                    } else {
                        task.mFuture = ScheduledPools.scheduler.schedule(buildDelayedRunnable(holder, period), delay, TimeUnit.MILLISECONDS);
                    }
                } catch (RejectedExecutionException e) {
                    Log.w(TAG, e.toString());
                }
            }
        } catch (Throwable error) {/**/}
    }
}
