/*
 * Receives a PageRequest through onResult, and the ReaderClient through handle.
 */
package com.bytedance.sdk.djx.proguard2.api;

import com.bytedance.sdk.djx.proguard2.layout2.PageRequest;

/**
 * 结果监听
 */
public interface ResultListener extends ActionListener {
    void onResult(PageRequest dataSource);
}
