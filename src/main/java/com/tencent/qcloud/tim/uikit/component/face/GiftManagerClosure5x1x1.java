/*
 * Reports the result of the chat send started by GiftManagerClosure5x1, reaching shared state
 * through giftCallback.giftListener.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.eltaria.util.AppToast;

/**
 * Result of sending the gift message to the chat.
 */
public class GiftManagerClosure5x1x1 implements IUIKitCallBack {
    public final GiftManagerClosure5x1 giftCallback;
    public GiftManagerClosure5x1x1(GiftManagerClosure5x1 giftCallback) {
        this.giftCallback=giftCallback;
    }

    @Override
    public void onSuccess(Object data) {
        // The confirmation dialog appears only when showSuccess is set.
        if (giftCallback.giftListener.showSuccess) {
            giftCallback.giftListener.giftManager.showConfirmDialog(giftCallback.giftListener.context, "赠送礼物成功！", null,
                    "我知道了", R.mipmap.icon_gift_greet, false, null);
        }
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
        // A toast appears only on the static C2C path, where chatManager is null, and never for
        // error codes 120004 or 10016.
        if (giftCallback.giftListener.chatManager == null && errCode != 120004 && errCode != 10016) {
            AppToast.showCustomText1(giftCallback.giftListener.context, errMsg);
        }
    }
}
