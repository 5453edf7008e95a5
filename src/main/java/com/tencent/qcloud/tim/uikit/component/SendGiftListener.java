/*
 * Gift-sending callbacks with empty defaults; subclasses override only what they need.
 */
package com.tencent.qcloud.tim.uikit.component;

public abstract class SendGiftListener {
    /**
     * 赠送礼物成功后回调
     */
    public void sendUserGiftSuccess() {

    }

    /**
     * 送礼弹窗关闭回调
     */
    public void onDimiss() {

    }
}
