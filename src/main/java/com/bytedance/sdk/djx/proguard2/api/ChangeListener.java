package com.bytedance.sdk.djx.proguard2.api;

import com.bytedance.sdk.djx.proguard2.layout2.PageChangeEvent2;

/**
 * PageChange监听事件
 */
public interface ChangeListener extends ActionListener {
    /**
     * 页面改变
     *
     * @param event 切页事件
     */
    void onChange(PageChangeEvent2 event);
}
