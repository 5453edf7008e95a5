/*
 * Handles a successful flower-greet response for a `FindFriendAdapter` row. It stores and shows
 * the remaining free-flower count, plays the flower animation, then sends a flower message to the
 * member over C2C chat. Both the success and the error callbacks of that send then call `greet`,
 * so the greeting goes out whether or not the flower message was delivered. Unlike the
 * `FindFriendV2Adapter` variant, it never changes `isGreet` or any icon.
 */
package com.eltaria.home.adapter

import android.content.Context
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

/**
 * 送花问好的回调
 */
class SayHelloFlowerConsumer(
    context: Context?,
    private val adapter: FindFriendAdapter,
    private val predestinedMember: PredestinedMember,
    private val position: Int
) : JsonConsumer<ImBean>(context) {
    /**
     * `surplusNum` is clamped to zero before it is stored and shown; a server value of -3 is saved
     * as 0 and the toast reports 0 flowers.
     */
    override fun onSuccess(imBean: ImBean) {
        SpManager.getUserInstance().putInt("USER_FLOWER_NUM", if (imBean.surplusNum < 0) 0 else imBean.surplusNum)
        SvgaUtil.displaySvg(adapter.adapterContext, SvgaBean("send_flower.svga", null, 220, 220))
        AppToast.showShortText(adapter.adapterContext, String.format("送花成功，今日还剩余%d朵免费鲜花，当日有效", if (imBean.surplusNum < 0) 0 else imBean.surplusNum))
        // The flower message is labelled by `adapter.fromType`: 1 and 2 get their own labels, and
        // every other value gets the nearby-users label.
        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowerMsg(imBean.message,
            when (adapter.fromType) {
                1 -> "首页推荐用户送花"
                2 -> "交友最新用户送花"
                else -> "首页附近用户送花"
            }),
            predestinedMember.uid, predestinedMember.nickname,
            object : IUIKitCallBack {
                // Only a delivered flower is tracked as a gift send, before the chat is tracked
                // and the greeting is sent.
                override fun onSuccess(data: Any?) {
                    V2RecAgentUtils.trackSendGift(predestinedMember.request_id, predestinedMember.uid.toInt(), 0, 1, "home")
                    V2RecAgentUtils.trackChat(predestinedMember.request_id, predestinedMember.uid.toInt(), "home")
                    adapter.viewModel?.greet(adapter.adapterContext, predestinedMember.uid, predestinedMember.nickname, position,
                        when (adapter.fromType) {
                            1 -> "首页推荐用户问好"
                            2 -> "交友最新用户问好"
                            else -> "首页附近用户问好"
                        }, true)
                }

                // A failed send skips gift tracking but still tracks the chat and greets with the
                // same `fromType` label.
                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    V2RecAgentUtils.trackChat(predestinedMember.request_id, predestinedMember.uid.toInt(), "home")
                    adapter.viewModel?.greet(adapter.adapterContext, predestinedMember.uid, predestinedMember.nickname, position,
                        when (adapter.fromType) {
                            1 -> "首页推荐用户问好"
                            2 -> "交友最新用户问好"
                            else -> "首页附近用户问好"
                        }, true)

                }
            })
    }
}
