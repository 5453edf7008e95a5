/*
 * Handles the response of one gift sent to one user. On JSON code 200 it builds a gift message
 * from the current user's config, the target user and the dialog's selected gift. It then sets
 * isRebateGift on that user's row in the dialog's unread-gift list and sends the message to the
 * group chat on the main thread. Any other code, including a missing one (optInt gives 0), does
 * nothing.
 */
package com.eltaria.tim

import android.os.Handler
import android.os.Looper

import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.UserSimple
import com.eltaria.tim.adapter.UnReadGiftAdapter

import okhttp3.ResponseBody

import org.json.JSONObject

class BatchSendGiftCallback(private val userSimple: UserSimple,private val dialog: UnReadSpecialDialog): (ResponseBody) -> Unit {
    override fun invoke(t: ResponseBody) {
            // string() consumes the response body, so it can be read only once; a body that is not
            // JSON makes JSONObject throw JSONException out of invoke.
            val jsonObject = JSONObject(t.string())
            if (jsonObject.optInt("code") == 200) {
                val messageGift = MessageGift()
                messageGift.levelIcon = UserConfig.getInstance().gradeLevelIcon
                messageGift.isvip = UserConfig.getInstance().showVip
                messageGift.setVipLevel(UserConfig.getInstance().vipLevel)
                messageGift.nickname = userSimple.nickname
                messageGift.name = dialog.sendGift.name
                messageGift.avatar = UserConfig.getInstance().avatar
                messageGift.giftId = dialog.sendGift.id
                // Each batch send carries exactly one gift, matching number 1 in the request built
                // by BuyGiftSendAllFunction.
                messageGift.giftNum = "1"
                messageGift.toAvatar = userSimple.avatar
                messageGift.tonickname = userSimple.nickname
                messageGift.touid = userSimple.uid.toString()
                messageGift.giftPrice = dialog.sendGift.money.toString()
                messageGift.money = dialog.sendGift.money.toLong()
                messageGift.icon = dialog.sendGift.icon
                messageGift.anim = dialog.sendGift.moveIcon
                messageGift.animation = dialog.sendGift.animation
                messageGift.gender = UserConfig.getInstance().gender
                messageGift.isVip =
                    if (UserConfig.getInstance().isVip) 1 else 0
                // For nickname Ann and gift Rose the title is "@Ann", then a U+2005 space, then
                // "Rose".
                messageGift.title =
                    String.format("@%s\u2005", userSimple.nickname) + dialog.sendGift.name
                messageGift.v6220Title = MessageGift.formatV6220Title(
                    messageGift.name, messageGift.nickname, false
                )
                messageGift.giftCharm = dialog.sendGift.charm
                //留言的时候
                if (dialog.sendGift.message.isNotEmpty()) {
                    messageGift.giftMessage = dialog.sendGift.message
                }
                val orientationRecyclerViewAdapter =
                    dialog.recyclerView.getAdapter() as UnReadGiftAdapter
                val allDataCount: Int = orientationRecyclerViewAdapter.getDataList().size
                // The stored index is checked against the list size so that -1 or a stale index is
                // skipped; for example, index 3 with 3 items is skipped.
                if (userSimple.getUpdateGiftIndex() >= 0 && userSimple.getUpdateGiftIndex() < allDataCount) {
                    val conversationGiftBean =
                        orientationRecyclerViewAdapter.getDataList()[userSimple.getUpdateGiftIndex()]
                    conversationGiftBean?.isRebateGift = true
                    // The refresh is queued on the RecyclerView, and
                    // getNormalCustomAdapterPosition converts the data-list index into the adapter
                    // position before the row is notified.
                    dialog.recyclerView.post {
                        orientationRecyclerViewAdapter.notifyItemChanged(
                            orientationRecyclerViewAdapter.getNormalCustomAdapterPosition(userSimple.getUpdateGiftIndex())
                        )
                    }
                }

                // Posted to the main looper so that the send runs on the UI thread whatever thread
                // delivers the response; sendMessage gets no callback, so send results are not
                // seen here.
                Handler(Looper.getMainLooper()).post {
                    GroupChatManagerKit.getInstance()
                            .sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), false, null)
                }
            }
    }

}
