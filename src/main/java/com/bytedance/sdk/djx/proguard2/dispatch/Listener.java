/*
 * Single callback that receives a non-null event of type T.
 */
package com.bytedance.sdk.djx.proguard2.dispatch;

import androidx.annotation.NonNull;

public interface Listener<T> {
    /**
     * onEvent 事件监听抽象接口
     *
     * @param event
     */
    void onEvent(@NonNull T event);

}
