/*
 * Sends one value to every added listener in the order they were added. Delivery can be gated by a
 * RectFilter and can be moved onto a Handler's thread. A snapshot is taken at dispatch time, so a
 * listener added during delivery first hears the next dispatch.
 */
package com.bytedance.sdk.djx.proguard2.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

public class ListenerDispatcher<DATA>
        implements Publisher<DATA> {
    private final Vector<Listener<DATA>> listeners = new Vector<>();
    /**
     * 确定主线程执行
     */
    private final Handler handler;
    /**
     * Filter确定是否有相应数据
     */
    private final RectFilter<DATA> filter;

    /**
     * true posts every delivery to the main looper and false calls listeners directly; neither
     * form applies a filter.
     */
    public ListenerDispatcher(boolean runOnUIThread) {
        this(runOnUIThread ? new Handler(Looper.getMainLooper()) : null, null);
    }

    public ListenerDispatcher(RectFilter<DATA> filter) {
        this(null, filter);
    }

    public ListenerDispatcher(Handler handler, RectFilter<DATA> filter) {
        this.handler = handler;
        this.filter = filter;
    }

    @Override
    public synchronized void addListener(Listener<DATA> listener) {
        if (listener == null) {
            return;
        }
        // Vector.contains uses equals, so an equal listener is kept only once.
        if (!(listeners.contains(listener))) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void dispatch(DATA data) {
        if (filter != null && !filter.accept(data)) {
            return;
        }
        Listener<DATA>[] tmpList = listeners.toArray(new Listener[0]);//创建一个临时队列，避免出现迭代异常
        if (tmpList.length == 0) return;
        //如果指定主线程执行
        Handler handler = this.handler;
        for (final Listener<DATA> listener : tmpList) {
            // With no handler, listeners run synchronously under this lock. With a handler, each
            // listener gets its own Runnable, which runs later on the handler's thread.
            if (handler == null) {
                //否则不指定线程
                listener.onEvent(data);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(data);
                    }
                });
            }
        }
    }
}
