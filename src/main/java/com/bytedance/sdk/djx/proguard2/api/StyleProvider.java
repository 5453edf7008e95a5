package com.bytedance.sdk.djx.proguard2.api;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.layout2.ChapterRequest;
import com.bytedance.sdk.djx.proguard2.layout2.LayoutBundle;

/**
 * 样式展示框架
 */
public interface StyleProvider extends ActionListener {
    /**
     * 按照数据格式展示
     *
     * @param request {@link ChapterRequest}
     * @return {@link LayoutBundle}
     */
    @NonNull
    LayoutBundle provide(@NonNull ChapterRequest request);
}
