/*
 * Declares a single no-argument callback, onClickNotice, for implementers to receive.
 */
package com.tencent.qcloud.tim.uikit.base;

/**
 * 群公告点击的回调
 */
public interface IGroupAnnounceListener {
    void onClickNotice();
}
