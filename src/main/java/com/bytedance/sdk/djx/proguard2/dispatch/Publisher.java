package com.bytedance.sdk.djx.proguard2.dispatch;

import androidx.annotation.Nullable;

/**
 * Something listeners subscribe to and that pushes values to them.
 */
public interface Publisher<DATA> {
    /**
     * 添加监听元素
     *
     * @param listener
     */
    void addListener(Listener<DATA> listener);

    /**
     * 事件分发
     *
     * @param data
     */
    void dispatch(@Nullable DATA data);
}
