package com.bytedance.sdk.commonsdk.biz.proguard.callback;

/**
 * 日志上传回调
 */
public interface LogCollector {

    /**
     * Uploads one error log (a JSON string); returns true when it was taken, so the file can be deleted.
     */
    boolean logCollect(String errJson);
}
