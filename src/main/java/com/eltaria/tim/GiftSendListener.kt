/*
 * Sends a gift message to the group chat in the name of the activity's sender. The sender id and
 * name are set on the gift before its titles are built, because both titles read the nickname. On
 * success a toast shows and the activity closes by back press. On error only a toast shows and the
 * screen stays open.
 */
package com.eltaria.tim

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift
import com.eltaria.util.AppToast

class GiftSendListener(private val activity: GuaGuaCardFetchActivity) : OnSendGiftMsgListener() {
    override fun onSendGift(messageGift: MessageGift?, isPrivate: Int) {
        super.onSendGift(messageGift, isPrivate)
        messageGift?.uid = activity.sendUid
        messageGift?.nickname = activity.senderName
        // Appends an "@nickname" mention to the gift title
        messageGift?.title = String.format("%s@%s\u2005", messageGift?.title, messageGift?.nickname)
        messageGift?.v6220Title =
            MessageGift.formatV6220Title(messageGift?.name, messageGift?.nickname, true)
        GroupChatManagerKit.getInstance().sendMessage(
            MessageInfoUtil.buildGiftMsg(messageGift), false,
            object : IUIKitCallBack {
                override fun onSuccess(data: Any) {
                    AppToast.showShortText(activity.mContext, "回礼成功")
                    activity.onBackPressed()
                }

                override fun onError(module: String, errCode: Int, errMsg: String) {
                    AppToast.showCustomText1(activity.mContext, "发送失败")
                }
            })
    }
}
