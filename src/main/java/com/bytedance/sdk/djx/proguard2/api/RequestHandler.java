/*
 * Turns a ChapterData request over text content of type T into a non-null ElementList; handle also
 * passes in the ReaderClient.
 */
package com.bytedance.sdk.djx.proguard2.api;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.layout2.ChapterData;
import com.bytedance.sdk.djx.proguard2.layout2.ElementList;
import com.bytedance.sdk.djx.proguard2.layout2.TextContent;

public interface RequestHandler<T extends TextContent> extends ActionListener {
    /**
     * 请求处理
     *
     * @param request 数据
     * @return {@link ElementList}
     */
    @NonNull
    ElementList handleRequest(@NonNull ChapterData<T> request);

}
