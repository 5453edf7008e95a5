/*
 * Wraps a platform Handler so each message reaches a listener together with a bound object, tied
 * to an activity or fragment lifecycle. A with() call creates the handler and registers it as the
 * lifecycle's observer, and bind() supplies the object and listener through a soft reference. On
 * ON_DESTROY, pending messages are removed, the reference is cleared and later sends are refused.
 */
package com.eltaria.ktv.manager;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SafetyHandler<T> extends Handler
        implements LifecycleObserver {
    /**
     * The garbage collector may reclaim the Task under memory pressure, and after that
     * handleMessage silently drops every message.
     */
    private SoftReference<Task<T>> softReference;
    private Lifecycle lifecycle;
    /**
     * Set to true on destroy and never reset, so the handler cannot be reused afterwards.
     */
    private AtomicBoolean destroy = new AtomicBoolean(false);

    private void releaseReference() {
        if (getReference() != null) {
            softReference.clear();
            softReference = null;
        }
    }

    private void releaseTask() {
        // A null token removes every pending callback and message queued on this handler.
        removeCallbacksAndMessages(null);
    }

    public interface HandlerListener<T> {
        void handMessage(T t, Message message);

    }

    public static <T> SafetyHandler<T> with(FragmentActivity activity) {
        // The no-argument Handler constructor uses the calling thread's Looper, so with() must run
        // on a thread that has one.
        SafetyHandler<T> safetyHandler = new SafetyHandler<>();
        safetyHandler.lifecycle = activity.getLifecycle();
        safetyHandler.lifecycle.addObserver(safetyHandler);
        return safetyHandler;
    }

    public static <T> SafetyHandler<T> with(Fragment fragment) {
        SafetyHandler<T> safetyHandler = new SafetyHandler<>();
        safetyHandler.lifecycle = fragment.getLifecycle();
        safetyHandler.lifecycle.addObserver(safetyHandler);
        return safetyHandler;
    }

    public SafetyHandler<T> bind(T t, HandlerListener<T> listener) {
        // Replaces any earlier binding, and messages handled before the first bind() are dropped.
        softReference = new SoftReference<>(new Task(t, listener));
        return this;
    }

    public Task<T> getReference() {
        return softReference == null ? null : softReference.get();
    }

    @Override
    public void handleMessage(Message msg) {
        Task<T> reference = getReference();
        if (reference != null) {
            if (reference.listener != null) {
                reference.listener.handMessage(reference.bindObject, msg);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        releaseTask();
        releaseReference();
        destroy.compareAndSet(false, true);

        if (lifecycle != null) {
            // Unregistering stops further lifecycle callbacks and lets the lifecycle release this
            // handler.
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    }

    // Messages are dropped once the owning lifecycle has been destroyed.
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (destroy.get()) {
            return false;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    public static class Task<T> {
        private T bindObject;
        private HandlerListener<T> listener;

        public Task(T t, HandlerListener<T> listener) {
            this.bindObject = t;
            this.listener = listener;
        }
    }
}
