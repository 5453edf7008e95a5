/*
 * Handles the result of a chat-info query for one listed member and decides what a tap on that
 * member's operator icon does. If the result shows limited chat or any gifts, it opens the chat
 * screen at once with a hello callback. Otherwise it branches on the adapter's state for the
 * member: greet (possibly by sending a flower), welcome, or open the chat. The shared
 * `PredestinedMember` is changed in place (`isGreet = 1`), and `updateOperatorIcon` is called
 * after each such change so the row's icon matches. Each branch also logs analytics events.
 */
package com.eltaria.home.adapter

import android.content.Context
import android.util.Pair
import android.widget.ImageView
import com.tencent.bean.FriendlyBean
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.eltaria.ActivityConTroller
import com.eltaria.ChatInfoBuilder
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.V2RecAgentUtils
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.PredestinedMember
import com.eltaria.bean.UserTipsBean
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.util.ABTestUtils
import com.eltaria.util.UserVisitorUtil

/**
 * 查询ta的聊天信息的回调
 */
class HandleGreetOrChatConsumer(
    private val predestinedMember: PredestinedMember,
    private val adapter: FindFriendV2Adapter,
    private val position: Int,
    private val operatorIv: ImageView,
    private val fromSource: String,
    context: Context
) : JsonConsumer<FriendlyBean>(context) {
    /**
     * A null `friendlyBean` fails both tests in the condition below, so it falls through to the
     * state-based branch.
     */
    override fun onSuccess(friendlyBean: FriendlyBean?) {
        // The gifts test is true only for a non-null, non-empty list; a null list makes
        // `gifts?.isNullOrEmpty()` null, which is not `false`.
        if (friendlyBean?.isLimitChat == true || friendlyBean?.gifts?.isNullOrEmpty() == false) {
            // The builder sets hello and intercept flags, and sets the source label only for
            // members with `isPopularity == 1`.
            ChatInfoBuilder().apply {
                id = predestinedMember.uid
                chatName = predestinedMember.nickname
                hotC2CUserHello = true
                chatIntercept = true
                from = if (predestinedMember.isPopularity == 1) "人气卡" else ""
            }.also {
                ActivityConTroller.toChatUser(adapter.adapterContext, it)
            }
            // The callback is registered after navigation; when it fires, it marks the member
            // greeted and redraws the icon, since this path greets nothing itself.
            ConversationDressUtil.setHelloCallback {
                predestinedMember.isGreet = 1
                adapter.updateOperatorIcon(operatorIv, predestinedMember)
            }
        } else {
            // States 1 and 0 have their own branches; any other value, for example 2 or -1, goes
            // to `else` and opens chat.
            when (adapter.getState(predestinedMember)) {
                1 -> {
                    MobAgentUtils.addAgent(adapter.adapterContext, "xqd_click_newuserpage_sayhi", Pair("uid", predestinedMember.uid), Pair("switchstate", "列表"), Pair("type", ABTestUtils.getNewComerPageName()))
                    // When `viewModel` is null, state 1 only logs the click event and does not
                    // greet, send a flower or record a visitor.
                    if (adapter.viewModel != null) {
                        RecAgentUtils.pushFriendDatagrandBhv(12, predestinedMember.datagrandId, "")
                        // A flower is sent only if `ISLANDAGE` is at most 7 and at least one
                        // flower is left. For example, age 3 with 2 flowers sends a flower; age 8,
                        // or 0 flowers, takes the plain greet path.
                        if (UserConfig.getInstance().getInt("ISLANDAGE") <= 7 && SpManager.getUserInstance().getInt("USER_FLOWER_NUM") > 0) {//送花
                            adapter.sayHelloSendFlowerWithCallback(adapter.adapterContext, predestinedMember, position, operatorIv)
                        } else {
                            // A non-empty `fromSource` always wins; only an empty one falls back
                            // to a label picked by `adapter.fromType` (1, 2, or anything else).
                            val from = if (fromSource.isEmpty()) {
                                when (adapter.fromType) {
                                    1 -> "首页推荐用户问好"
                                    2 -> "交友最新用户问好"
                                    else -> "首页附近用户问好"
                                }
                            } else {
                                fromSource
                            }
                            V2RecAgentUtils.trackChat(predestinedMember.request_id, predestinedMember.uid.toInt(), "home")
                            adapter.viewModel?.greet(adapter.adapterContext, predestinedMember.uid, predestinedMember.nickname, position, from, true)
                            // The member is marked greeted right after `greet` is called, without
                            // waiting for its outcome, so the icon changes at once.
                            predestinedMember.isGreet = 1
                            adapter.updateOperatorIcon(operatorIv, predestinedMember)
                        }
                        // The visitor record is added on both the flower and plain-greet paths,
                        // but only while `viewModel` is non-null.
                        UserVisitorUtil.addUserVisitor(adapter.adapterContext, predestinedMember.uid, 13)
                    }
                }
                // In state 0 the member is welcomed instead of greeted, and neither `isGreet` nor
                // the icon is changed here.
                0 -> {
                    MobAgentUtils.addAgent(adapter.adapterContext, "xqd_home_new_welcome")
                    if (adapter.viewModel != null) {
                        RecAgentUtils.pushFriendDatagrandBhv(13, predestinedMember.datagrandId, "")
                        adapter.viewModel?.welcome(
                            adapter.adapterContext,
                            UserTipsBean(
                                predestinedMember.uid,
                                null,
                                predestinedMember.nickname
                            ).apply {
                                // The label is needed because inside `apply` a bare `position`
                                // would refer to the `UserTipsBean`'s own property rather than
                                // this consumer's row index.
                                position = this@HandleGreetOrChatConsumer.position
                            },
                            true
                        )
                    }
                }
                else -> {
                    // This path has no `viewModel` check, so chat opens even when the adapter has
                    // no view model.
                    MobAgentUtils.addAgent(adapter.adapterContext, "xqd_findfriend_similarity_btn", Pair("score", "${predestinedMember.similarityPercentage}%"))
                    RecAgentUtils.pushFriendDatagrandBhv(14, predestinedMember.datagrandId, "")
                    V2RecAgentUtils.trackChat(predestinedMember.request_id, predestinedMember.uid.toInt(), "home")
                    ActivityConTroller.toChatUser(adapter.adapterContext, predestinedMember.uid, predestinedMember.nickname, if (predestinedMember.isPopularity == 1) "人气卡" else "")
                }
            }
        }
    }
}
