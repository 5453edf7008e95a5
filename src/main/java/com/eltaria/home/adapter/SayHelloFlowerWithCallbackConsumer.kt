/*
 * Handles a successful flower-greet response for a `FindFriendV2Adapter` row, as reached from the
 * flower branch of the greet-or-chat handler. It stores the clamped remaining flower count, plays
 * the flower animation, toasts the count and sends the flower message over C2C chat. Whether that
 * send succeeds or fails, it calls `greet`, marks the shared member as greeted, and refreshes the
 * `operatorIv` passed in by the caller. The row index and image view are captured when the
 * consumer is built, so they refer to the row that was tapped.
 */
package com.eltaria.home.adapter

import android.content.Context
import android.widget.ImageView
import com.tencent.bean.ImBean
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.base.bean.SvgaBean
import com.eltaria.base.common.V2RecAgentUtils
import com.eltaria.base.common.sp.SpManager
import com.eltaria.bean.PredestinedMember
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.util.AppToast
import com.eltaria.widget.SvgaUtil

class SayHelloFlowerWithCallbackConsumer(
    context: Context,
    private val adapter: FindFriendV2Adapter,
    private val predestinedMember: PredestinedMember,
    private val position: Int,
    private val operatorIv: ImageView
) : JsonConsumer<ImBean>(context) {
    override fun onSuccess(imBean: ImBean) {
        // A negative `surplusNum` is stored as 0, so a later check for remaining flowers
        // (`USER_FLOWER_NUM > 0`) sends no more flowers.
        SpManager.getUserInstance().putInt("USER_FLOWER_NUM", if (imBean.surplusNum < 0) 0 else imBean.surplusNum)
        SvgaUtil.displaySvg(adapter.adapterContext, SvgaBean("send_flower.svga", null, 220, 220))
        AppToast.showShortText(adapter.adapterContext, String.format("送花成功，今日还剩余%d朵免费鲜花，当日有效", if (imBean.surplusNum < 0) 0 else imBean.surplusNum))
        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowerMsg(imBean.message,
            when (adapter.fromType) {
                1 -> "首页推荐用户送花"
                2 -> "交友最新用户送花"
                else -> "首页附近用户送花"
            }),
            predestinedMember.uid, predestinedMember.nickname,
            object : IUIKitCallBack {
                // On delivery, the gift send and the chat are tracked before greeting; the
                // greeting label comes only from `fromType`, not from any caller-given source.
                override fun onSuccess(data: Any?) {
                    V2RecAgentUtils.trackSendGift(predestinedMember.request_id, predestinedMember.uid.toInt(), 0, 1, "home")
                    V2RecAgentUtils.trackChat(predestinedMember.request_id, predestinedMember.uid.toInt(), "home")
                    val from = when (adapter.fromType) {
                        1 -> "首页推荐用户问好"
                        2 -> "交友最新用户问好"
                        else -> "首页附近用户问好"
                    }
                    adapter.viewModel?.greet(adapter.adapterContext, predestinedMember.uid, predestinedMember.nickname, position, from, true)
                    // Setting `isGreet` must come before `updateOperatorIcon`, which reads the
                    // member to pick the icon.
                    predestinedMember.isGreet = 1
                    adapter.updateOperatorIcon(operatorIv, predestinedMember)
                }

                // The error path does no tracking at all, but it still greets and marks the
                // member, so the icon shows greeted even if the flower message failed.
                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    adapter.viewModel?.greet(adapter.adapterContext, predestinedMember.uid, predestinedMember.nickname, position,
                        when (adapter.fromType) {
                            1 -> "首页推荐用户问好"
                            2 -> "交友最新用户问好"
                            else -> "首页附近用户问好"
                        }, true)
                    predestinedMember.isGreet = 1
                    adapter.updateOperatorIcon(operatorIv, predestinedMember)
                }
            })
    }
}
