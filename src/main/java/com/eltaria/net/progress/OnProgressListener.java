package com.eltaria.net.progress;

/**
 * 下载或上传进度回调接口
 */
public interface OnProgressListener {

    /**
     * 进度变化
     * @param progress 进度
     * @param fileSize 文件大小
     * @param networkSpeed 网络速度
     */
    void onProgress(int progress,long fileSize,long networkSpeed);

    /**
     * 成功
     */
    void onCompleted(Object obj);

    /**
     * 失败
     */
    void onError(Throwable throwable);

}
