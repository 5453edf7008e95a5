/*
 * Reacts to a successful special-gift send by filling the gift message with the sender from the
 * conversation gift item and sending it. In a group chat (chatInfo type 2), it appends an
 * @-mention of that nickname and sends through GroupChatManagerKit. It then marks the item at
 * `position` in the dialog's UnReadGiftAdapter as rebated and refreshes that row. For any other
 * chat type, it sends a plain gift message through C2CChatManagerKit. It relies on the dialog's
 * chatInfo and recyclerView being set before this callback runs.
 */
package com.eltaria.tim

import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationGiftBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift
import com.eltaria.tim.adapter.UnReadGiftAdapter
import com.eltaria.util.ABTestUtils

class UnReadSpecialDialogSendGiftListener(private val item: ConversationGiftBean,
                                          private val dialog: UnReadSpecialDialog,
                                          private val position: Int) : OnSendGiftMsgListener() {

    override fun onGroupSendSpecialGiftSuccess(messageGift: MessageGift) {
        messageGift.setUid(item.getSendUid())
        messageGift.setNickname(item.getSendNickname())
        messageGift.setToAvatar(item.getSendAvatar())

        if (dialog.chatInfo?.type == 2) {
            // The mention ends with U+2005, a four-per-em space, after the nickname.
            messageGift.setTitle(messageGift.getTitle() + "@" + messageGift.getNickname() + "\u2005")
            messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), messageGift.getNickname(), false))
            val info: MessageInfo
            // The AB flag only chooses which MessageInfoUtil builder wraps the same MessageGift.
            if (!ABTestUtils.isAtMsgTest) {
                // 发送群内特殊礼物
                info = MessageInfoUtil.buildSpecialItemMsg(messageGift)
            } else {
                // ab test
                info = MessageInfoUtil.buildAtSpecialItemMsg(messageGift)
            }
            GroupChatManagerKit.getInstance().sendMessage(info, false, null)
            // 设置已返现成功的状态
            if ((dialog.recyclerView.getAdapter() as UnReadGiftAdapter).getDataList().size > 0) {
                val bean = (dialog.recyclerView.getAdapter() as UnReadGiftAdapter).getDataList().get(position) as ConversationGiftBean?
                if (bean != null) {
                    bean.setRebateGift(true)
                    // The refresh is posted to the RecyclerView, and the data index is mapped
                    // through getNormalCustomAdapterPosition, since the adapter's row position can
                    // differ from `position`.
                    dialog.recyclerView.post(Runnable { (dialog.recyclerView.getAdapter() as UnReadGiftAdapter).notifyItemChanged((dialog.recyclerView.getAdapter() as UnReadGiftAdapter).getNormalCustomAdapterPosition(position)) })
                }
            }
        } else {
            // 单聊发送礼物消息
            C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), false, null)
        }
    }
}
