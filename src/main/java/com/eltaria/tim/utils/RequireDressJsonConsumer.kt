/*
 * Handles a successful dress claim by hiding the progress dialog, toasting success, posting a tips
 * message about the claim to the current chat, then closing the caller's dialog and opening the
 * in-use dialog. The chat type and gift type come from shared state on DressTransferDialogUtil, so
 * that state must be set before the request succeeds.
 */
package com.eltaria.tim.utils

import android.content.Context
import com.cyteno.dialog.base.DismissController
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class RequireDressJsonConsumer(
    private val context: Context,
    private val dismissController: DismissController?
) : JsonConsumer<String>(
    context
) {
    override fun onSuccess(data: String) {
        ProgressDialog.cancel()
        AppToast.showCustomText1(context, "领取成功")
        // Only msgChatType 2 routes to the group chat; every other value, -1 included, goes
        // through the one-to-one chat manager. In both branches giftType 1 reads as 装扮, and
        // anything else, even a null dressTransfer, reads as 道具.
        if (DressTransferDialogUtil.msgChatType != -1 && DressTransferDialogUtil.msgChatType == 2) {
            //群聊发送
            GroupChatManagerKit.getInstance().sendMessage(
                MessageInfoUtil.buildTipsMessage(
                    "${UserConfig.getInstance().nickName} 领取了 ${if (DressTransferDialogUtil.dressTransfer?.giftType == 1) "装扮" else "道具"}"
                ), false, null
            )
        } else {
            //单聊发送
            C2CChatManagerKit.getInstance().sendMessage(
                MessageInfoUtil.buildTipsMessage(
                    "${UserConfig.getInstance().nickName} 领取了 ${if (DressTransferDialogUtil.dressTransfer?.giftType == 1) "装扮" else "道具"}"
                ), false, null
            )
        }
        // With a null controller nothing is dismissed, but the in-use dialog still opens.
        dismissController?.dismissDialog()
        DressTransferDialogUtil.showUserDressDialog(context)
    }
}
