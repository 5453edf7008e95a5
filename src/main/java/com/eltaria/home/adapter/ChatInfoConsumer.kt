package com.eltaria.home.adapter

import android.content.Context
import android.util.Pair
import android.widget.ImageView
import com.tencent.bean.FriendlyBean
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.eltaria.ActivityConTroller
import com.eltaria.ChatInfoBuilder
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.V2RecAgentUtils
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.PredestinedMember
import com.eltaria.bean.UserTipsBean
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.UserVisitorUtil

/**
 * 查询ta的聊天信息的回调 of FindFriendAdapter's greet/chat button: by the adapter's state the
 * member is greeted (state 1), welcomed (state 0) or the chat is opened.
 */
class ChatInfoConsumer(
    private val predestinedMember: PredestinedMember,
    private val adapter: FindFriendAdapter,
    private val position: Int,
    private val operationIv: ImageView,
    context: Context?
) : JsonConsumer<FriendlyBean>(context) {
    override fun onSuccess(friendlyBean: FriendlyBean?) {
        // A limited chat or a non-empty gift list opens the chat screen with interception on.
        if (friendlyBean?.isLimitChat == true || friendlyBean?.gifts?.isNullOrEmpty() == false) {
            ChatInfoBuilder().apply {
                id = predestinedMember.uid
                chatName = predestinedMember.nickname
                hotC2CUserHello = true
                chatIntercept = true
            }.also {
                ActivityConTroller.toChatUser(adapter.adapterContext, it)
            }
            ConversationDressUtil.setHelloCallback {
                predestinedMember.isGreet = 1
                showChatIcon()
            }
            return
        }
        when (adapter.getState(predestinedMember)) {
            1 -> {
                if (adapter.viewModel != null) {
                    RecAgentUtils.pushFriendDatagrandBhv(12, predestinedMember.datagrandId, "")
                    // New islanders (ISLANDAGE 7 or less) with free flowers left greet by a flower.
                    if (UserConfig.getInstance().getInt("ISLANDAGE") <= 7 && SpManager.getUserInstance().getInt("USER_FLOWER_NUM") > 0) {//送花
                        adapter.sayHelloSendFlower(adapter.adapterContext, predestinedMember, position)
                    } else {
                        V2RecAgentUtils.trackChat(predestinedMember.request_id, predestinedMember.uid.toInt(), "home")
                        adapter.viewModel?.greet(adapter.adapterContext, predestinedMember.uid, predestinedMember.nickname, position,
                            when (adapter.fromType) {
                                1 -> "首页推荐用户问好"
                                2 -> "交友最新用户问好"
                                else -> "首页附近用户问好"
                            }, true)
                        predestinedMember.isGreet = 1
                        showChatIcon()
                    }
                    UserVisitorUtil.addUserVisitor(adapter.adapterContext, predestinedMember.uid, 13)
                }
            }
            0 -> {
                MobAgentUtils.addAgent(adapter.adapterContext, "xqd_home_new_welcome")
                if (adapter.viewModel != null) {
                    RecAgentUtils.pushFriendDatagrandBhv(13, predestinedMember.datagrandId, "")
                    adapter.viewModel?.welcome(
                        adapter.adapterContext,
                        UserTipsBean(predestinedMember.uid, null, predestinedMember.nickname).apply {
                            position = this@ChatInfoConsumer.position
                        },
                        true
                    )
                }
            }
            else -> {
                MobAgentUtils.addAgent(adapter.adapterContext, "xqd_findfriend_similarity_btn", Pair("score", "${predestinedMember.similarityPercentage}%"))
                RecAgentUtils.pushFriendDatagrandBhv(14, predestinedMember.datagrandId, "")
                ActivityConTroller.toChatUser(adapter.adapterContext, predestinedMember.uid, predestinedMember.nickname, "")
            }
        }
    }

    // A greeted member's button turns into the chat button (state 2).
    private fun showChatIcon() {
        GlideUtil.loadIcon(adapter.adapterContext, R.mipmap.icon_home_chat_v7800, operationIv)
    }
}
