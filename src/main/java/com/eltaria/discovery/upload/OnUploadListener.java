package com.eltaria.discovery.upload;

import com.eltaria.base.bean.UploadFileResponseBean;

import java.util.List;

/**
 * Des: 上传监听接口
 */
public interface OnUploadListener {

    /**
     * 上传完成
     */
    void onSuccess(List<UploadFileResponseBean> list);

    /**
     * 上传失败
     * @param list
     */
    void onFail(List<UploadFileResponseBean> list);

    /**
     * 上传进度
     */
    void onProgress(int progress);
}
