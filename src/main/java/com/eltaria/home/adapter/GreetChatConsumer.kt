/*
 * Handles the FriendlyBean result of a greet request for one recommended member shown by
 * FindFriendImageV2Adapter. When the result is not chat-limited and carries no gifts, the
 * adapter's state for the member picks one of three flows: welcome, greet then open chat, or open
 * chat directly. Each flow logs analytics events first. Otherwise the chat opens at once as a
 * hello chat, and a callback marks the member greeted and swaps the icon in ivOperator.
 */
package com.eltaria.home.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.widget.ImageView
import com.tencent.bean.FriendlyBean
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.eltaria.ActivityConTroller
import com.eltaria.ChatInfoBuilder
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.PredestinedMember
import com.eltaria.bean.UserTipsBean
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.ABTestUtils

/**
 * Holds the member, its list position and the icon view so the response can act on that one item;
 * position is passed on to both welcome and greet.
 */
class GreetChatConsumer(
    private val predestinedMember: PredestinedMember,
    private val adapter: FindFriendImageV2Adapter,
    private val position: Int,
    private val ivOperator: ImageView,
    context: Context?
) : JsonConsumer<FriendlyBean>(context) {
    override fun onSuccess(result: FriendlyBean?) {
        // A null result also takes this branch: the limit check yields null, which is not true,
        // and the null gifts count as empty.
        if(result?.isLimitChat() != true && result?.gifts.isNullOrEmpty()) {
            when (adapter.getState(predestinedMember)) {
                0 -> {
                    MobAgentUtils.addAgent(
                        adapter.adapterContext,
                        "xqd_home_new_welcome"
                    )
                    // Returns only after the first analytics event is logged, so the datagrand
                    // push and the welcome call are skipped without a view model.
                    if(adapter.viewModel == null)return
                    //埋点
                    RecAgentUtils.pushFriendDatagrandBhv(
                        13,
                        predestinedMember.datagrandId, ""
                    )
                    // The second constructor argument is passed as null here.
                    val userTipsBean =
                        UserTipsBean(
                            predestinedMember.uid,
                            null,
                            predestinedMember.nickname
                        )
                    userTipsBean.position = position
                    adapter.viewModel?.welcome(
                        adapter.adapterContext,
                        userTipsBean, true
                    )
                }
                // Greets and then opens the chat.
                1 -> {
                    MobAgentUtils.addAgent(
                        adapter.adapterContext,
                        "xqd_click_newuserpage_sayhi",
                        Pair<String, String>("uid", predestinedMember.uid),
                        Pair<String, String>("switchstate", "大图"),
                        Pair<String, String>("type", ABTestUtils.getNewComerPageName())
                    )

                    // Same early return as in state 0: the first event is logged, and the push,
                    // dialog, greet and chat navigation are skipped.
                    if(adapter.viewModel == null)return
                    //埋点
                    RecAgentUtils.pushFriendDatagrandBhv(
                        12,
                        predestinedMember.datagrandId, ""
                    )

                    // The flag is cleared before the dialog is shown, so it appears at most once.
                    // For example, islandAge 3 with the flag unset shows it, and islandAge 8 never
                    // does.
                    if (UserConfig.getInstance().islandAge <= 7 && UserConfig.getInstance()
                            .getBoolean("SHOW_FIRST_GREET", true)
                    ) {
                        UserConfig.getInstance().setBoolean("SHOW_FIRST_GREET", false)
                        adapter.showFirstGreetDialog()
                    }

                    // fromType 1 and 2 each choose their own source label; any other value, such
                    // as 0, falls to the third label.
                    adapter.viewModel?.greet(
                        adapter.adapterContext,
                        predestinedMember.uid,
                        predestinedMember.nickname,
                        position,
                        if (adapter.fromType == 1) "首页推荐用户问好" else if (adapter.fromType == 2) "交友最新用户问好" else "首页附近用户问好",
                        true
                    )
                    //跳转聊天

                    val handler =
                        Handler(Looper.getMainLooper())
                    // The chat opens 500 ms later on the main thread, on a fixed delay not tied to
                    // when greet finishes.
                    handler.postDelayed(
                        Runnable {
                            ActivityConTroller.toChatUser(
                                adapter.adapterContext,
                                predestinedMember.uid,
                                predestinedMember.nickname
                            )
                        }, 500)
                }
                else -> {

                    // The similarity percentage is sent as text, so 85 becomes "85%".
                    MobAgentUtils.addAgent(
                        adapter.adapterContext,
                        "xqd_findfriend_similarity_btn",
                        Pair("score", predestinedMember.similarityPercentage.toString() + "%")
                    )

                    //埋点
                    RecAgentUtils.pushFriendDatagrandBhv(
                        14,
                        predestinedMember.datagrandId,""
                    )

                    ActivityConTroller.toChatUser(
                        adapter.adapterContext,
                        predestinedMember.uid,
                        predestinedMember.nickname
                    )
                }
            }
        }else{
            // Reached when the result is chat-limited or carries gifts; the chat is opened flagged
            // as a hello chat rather than through greet.
            val chatInfoBuilder = ChatInfoBuilder()
                .setId(predestinedMember.uid)
                .setChatName(predestinedMember.nickname)
            chatInfoBuilder.isHotC2CUserHello = true
            ActivityConTroller.toChatUser(adapter.adapterContext, chatInfoBuilder)
            // Runs only when the hello callback fires; it marks the member greeted and updates the
            // button icon.
            ConversationDressUtil.setHelloCallback {
                predestinedMember.isGreet = 1
                // "a" and "b" both load icon_v2_home_big_chat; any other value, including null,
                // loads icon_home_chat_v7800.
                val isFriendsAb = ABTestUtils.getIsFriendsAb()
                if(isFriendsAb == "a") {
                    GlideUtil.loadIcon(
                        adapter.adapterContext,
                        R.mipmap.icon_v2_home_big_chat,
                        ivOperator
                    )
                }else if(isFriendsAb == "b"){
                    GlideUtil.loadIcon(
                        adapter.adapterContext,
                        R.mipmap.icon_v2_home_big_chat,
                        ivOperator
                    )
                }else{
                    GlideUtil.loadIcon(
                        adapter.adapterContext,
                        R.mipmap.icon_home_chat_v7800,
                        ivOperator
                    )
                }
            }
        }
    }
}
