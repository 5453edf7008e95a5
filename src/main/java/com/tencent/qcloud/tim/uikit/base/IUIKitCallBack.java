package com.tencent.qcloud.tim.uikit.base;

/**
 * Result of a UIKit operation (login, send, load): onSuccess with its data, or onError naming the
 * module that failed and the IM error code and text.
 */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
