/*
 * Callbacks for an asynchronous upload task: success and failure each receive a list of response
 * beans, and progress reports the whole task's progress.
 */
package com.eltaria.net.upload;

import com.eltaria.base.bean.UploadFileResponseBean;

import java.util.List;

/**
 * 异步本地文件上传监听器
 */
public interface OnUploadListener {
    void onSuccess(List<UploadFileResponseBean> files);
    void onFail(List<UploadFileResponseBean> managedEntities);
    /**
     * 该任务整体的上传进度变化回调
     * @param progress 进度
     */
    void onProgress(int progress);
}
