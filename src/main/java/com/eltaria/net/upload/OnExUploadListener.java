/*
 * Adds a success callback that receives results keyed by string, alongside the inherited
 * list-based callbacks.
 */
package com.eltaria.net.upload;

import com.eltaria.base.bean.UploadFileResponseBean;

import java.util.HashMap;

/**
 * 异步本地文件上传监听器，成功结果以键值表返回
 */
public interface OnExUploadListener extends OnUploadListener {
    void onSuccess(HashMap<String, UploadFileResponseBean> beanHashMap);
}
