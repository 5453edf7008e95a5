/*
 * Fans Glide lifecycle callbacks out to a set of Target objects. Callers register targets with
 * addListener, and onStart, onStop and onDestroy forward the same call to every target registered
 * at that moment. The set is backed by a WeakHashMap, so a target that nothing else references can
 * drop out without removeListener. Adding a target twice keeps one entry. Each dispatch loops over
 * a copied snapshot rather than the live set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.r6;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 生命周期事件分发器。
 * 维护生命周期监听器集合，并将生命周期事件分发给所有监听器。
 */
public final class LifecycleDispatcher implements LifecycleListener {

    /**
     * 弱引用集合，通过 WeakHashMap 保存。
     */
    public final Set<Target<?>> listeners = Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    /**
     * 清空所有已注册的生命周期监听器。
     */
    public void clear() {
        listeners.clear();
    }

    /**
     * 返回当前监听器集合的拷贝快照。
     */
    @NonNull
    public List<Target<?>> copyListeners() {
        return Util.getSnapshot(listeners);
    }

    /**
     * 添加生命周期监听器到分发集合中，以便后续接收生命周期回调。
     *
     * @param listener 需要纳入分发的生命周期监听器实例
     */
    public void addListener(@NonNull Target<?> listener) {
        listeners.add(listener);
    }

    /**
     * 从分发集合中移除指定的生命周期监听器，使其不再接收后续生命周期回调。
     *
     * @param listener 需要移除的生命周期监听器实例
     */
    public void removeListener(@NonNull Target<?> listener) {
        listeners.remove(listener);
    }

    /**
     * 分发销毁事件。
     */
    @Override
    public void onDestroy() {
        // Iterating a copy lets a target's callback add or remove targets without a
        // ConcurrentModificationException from the live set.
        for (Target<?> lifecycleListener : Util.getSnapshot(listeners)) {
            lifecycleListener.onDestroy();
        }
    }

    /**
     * 分发启动事件。
     */
    @Override
    public void onStart() {
        for (Target<?> lifecycleListener : Util.getSnapshot(listeners)) {
            lifecycleListener.onStart();
        }
    }

    /**
     * 分发停止事件。
     */
    @Override
    public void onStop() {
        for (Target<?> lifecycleListener : Util.getSnapshot(listeners)) {
            lifecycleListener.onStop();
        }
    }
}
