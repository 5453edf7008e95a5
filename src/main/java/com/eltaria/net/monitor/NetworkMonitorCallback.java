package com.eltaria.net.monitor;

/**
 * 网络监听回调
 */
public interface NetworkMonitorCallback {
    /** 请求失败 后调用返回结果 */
    void onRequestFailed(NetworkStageInfo networkStageInfo);

    /** 请求成功 后调用返回结果 */
    void onRequestCompleted(NetworkStageInfo networkStageInfo);
}
