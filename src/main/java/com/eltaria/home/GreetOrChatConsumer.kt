package com.eltaria.home

import android.content.Context
import android.widget.ImageView
import com.tencent.bean.FriendlyBean
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.eltaria.ActivityConTroller
import com.eltaria.ChatInfoBuilder
import com.eltaria.bean.PredestinedMember
import com.eltaria.net.consumer.JsonConsumer

/**
 * Chat-tips answer for one card of the register "today's recommendation" list: a limited chat, a
 * pending gift or a member still to be greeted opens the chat in hello mode and the card turns to
 * "greeted" once the chat reports the hello; a member already greeted opens the chat directly.
 */
class GreetOrChatConsumer(
    private val predestinedMember: PredestinedMember,
    private val adapter: RegisterTodayRecommendAdapter,
    private val operatorIv: ImageView,
    private val context: Context
) : JsonConsumer<FriendlyBean>(context) {
    override fun onSuccess(friendlyBean: FriendlyBean?) {
        val mustIntercept = friendlyBean?.isLimitChat == true || friendlyBean?.gifts?.isNullOrEmpty() == false
        if (mustIntercept || adapter.getState(predestinedMember) == 1) {
            ChatInfoBuilder().apply {
                id = predestinedMember.uid
                chatName = predestinedMember.nickname
                hotC2CUserHello = true
                chatIntercept = mustIntercept
                from = if (predestinedMember.isPopularity == 1) "人气卡" else ""
            }.also {
                ActivityConTroller.toChatUser(context, it)
            }
            ConversationDressUtil.setHelloCallback {
                predestinedMember.isGreet = 1
                adapter.updateOperatorIcon(operatorIv, predestinedMember)
            }
        } else {
            ActivityConTroller.toChatUser(context, predestinedMember.uid, predestinedMember.nickname,
                if (predestinedMember.isPopularity == 1) "人气卡" else "")
        }
    }
}
