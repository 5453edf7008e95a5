/*
 * Shows a shared offline event in a chat message. It uses the same layout and the same two-step
 * JSON parsing as MessageCustomOfflineMarkHolder: MessageCustom first, then its content string as
 * OfflineExerciseDetailBean.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.bean.OfflineExerciseDetailBean
import com.eltaria.widget.OfflineEventView

class MessageCustomOfflineShareHolder(itemView: View) : MessageEmptyHolder(itemView) {

    private lateinit var offlineEventView: OfflineEventView

    private val TAG = MessageCustomOfflineShareHolder::class.java.simpleName

    override fun getVariableLayout(): Int = R.layout.message_adapter_content_offline_mark

    override fun initVariableViews() {
        offlineEventView = rootView.findViewById(R.id.offlineEventView)
    }

    override fun layoutViews(msg: MessageInfo, position: Int) {
        // The base layout runs before parsing, so the base holder's part is laid out even when the
        // JSON cannot be parsed.
        super.layoutViews(msg, position)
        try {
            val data = String(msg.timMessage.customElem.data)
            val message: MessageCustom = gson.fromJson(data, MessageCustom::class.java)
            val bean: OfflineExerciseDetailBean = gson.fromJson(message.content, OfflineExerciseDetailBean::class.java)

            // The check control is hidden for both sides and the info section is shown, while the
            // top title is not set here.
            offlineEventView.showCheckTv(false)
                .showInfoCl(true)
                .setData(bean , false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
