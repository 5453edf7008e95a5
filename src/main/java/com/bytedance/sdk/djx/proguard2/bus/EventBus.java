/*
 * Routes posted event objects to Listener receivers registered for them; unregister detaches one
 * receiver.
 */
package com.bytedance.sdk.djx.proguard2.bus;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.dispatch.Listener;

/**
 * 消息分发总线
 */
public interface EventBus {
    <T> void register(Listener<T> receiver);

    void unregister(Listener receiver);

    void post(@NonNull Object event);
}
