/*
 * Reacts to a gift sent back from the unread-gift dialog to the sender of one row. For a public
 * gift, meaning isPrivate is zero or below, it addresses the message to that row's sender. The
 * message goes to the group chat when the dialog's conversation is a group and to the one-to-one
 * chat otherwise. In both cases it then sets isRebateGift on the row at position and refreshes
 * that row.
 */
package com.eltaria.tim

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationGiftBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift
import com.eltaria.tim.adapter.UnReadGiftAdapter

class SendGiftListener(private val item: ConversationGiftBean, private val dialog: UnReadSpecialDialog,private val position:Int):OnSendGiftMsgListener() {
    override fun onSendGift(messageGift: MessageGift, isPrivate: Int) {

        // A private gift (positive isPrivate) sends no chat message here; only the row update
        // below runs.
        if (isPrivate <= 0) {
            messageGift.uid = item.sendUid
            messageGift.nickname = item.sendNickname
            messageGift.toAvatar = item.sendAvatar
            if (dialog.chatInfo != null && dialog.chatInfo?.type ==
                V2TIMConversation.V2TIM_GROUP
            ) {
                // Appends "@nickname" plus a U+2005 space to the existing title; for example,
                // "Rose" becomes "Rose@Ann" followed by the space.
                messageGift.title =
                    messageGift.title + (String.format("@%s\u2005", messageGift.nickname))
                messageGift.v6220Title = MessageGift.formatV6220Title(
                    messageGift.name, messageGift.nickname, false
                )
                GroupChatManagerKit.getInstance()
                    .sendMessage(
                        MessageInfoUtil.buildGiftMsg(
                            messageGift
                        ), false, null
                    )
            } else {
                C2CChatManagerKit.getInstance()
                    .sendMessage(
                        MessageInfoUtil.buildGiftMsg(
                            messageGift
                        ), false, null
                    )
            }
        }
        // Only emptiness is checked, so position must also lie inside the list for the lookup to
        // succeed.
        if ((dialog.recyclerView.getAdapter() as UnReadGiftAdapter).getDataList().size > 0) {
            val conversationGiftBean =
                (dialog.recyclerView.getAdapter() as UnReadGiftAdapter).getDataList()[position]
            if (conversationGiftBean != null) {
                conversationGiftBean.isRebateGift = true
                // The refresh is queued on the view, and getNormalCustomAdapterPosition maps the
                // data index to the adapter position that is notified.
                dialog.recyclerView.post {

                    (dialog.recyclerView.getAdapter() as UnReadGiftAdapter).notifyItemChanged(
                        (dialog.recyclerView.getAdapter() as UnReadGiftAdapter).getNormalCustomAdapterPosition(position)
                    )
                }
            }
        }
    }
}
