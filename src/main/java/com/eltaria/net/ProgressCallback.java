package com.eltaria.net;

/**
 * Both uploads and downloads report through this one shape; uploads pass an empty downloadId.
 */
public interface ProgressCallback {
    /**
     * 对应某一文件的上传或下载进度
     *
     * @param downloadId         唯一Id 主要原用于下载
     * @param downloadSizeOnce   已传输量
     * @param downloadSizeTotal  总大小
     * @param percent            百分比进度：0 - 100
     * @param speed              当前速度  B/s
     * @param msg                提示文本
     */
    void onProgress(String downloadId, long downloadSizeOnce, long downloadSizeTotal, int percent, long speed, String msg);

}
