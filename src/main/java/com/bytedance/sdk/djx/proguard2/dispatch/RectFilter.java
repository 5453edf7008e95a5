package com.bytedance.sdk.djx.proguard2.dispatch;

/**
 * Decides whether a value is passed on to the listeners of a {@link ListenerDispatcher}.
 */
public interface RectFilter<T> {
    /**
     * @return true to deliver the value, false to drop it
     */
    boolean accept(T input);
}
