/*
 * Base callback type for reader components: handle receives the ReaderClient.
 */
package com.bytedance.sdk.djx.proguard2.api;

import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;

/**
 * 阅读器动作事件
 */
public interface ActionListener {
    void handle(ReaderClient readerClient);
}
