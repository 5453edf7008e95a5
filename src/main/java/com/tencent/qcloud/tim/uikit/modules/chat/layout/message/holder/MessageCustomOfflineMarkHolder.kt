/*
 * Shows a chat message holding offline event details inside an OfflineEventView. The custom data
 * is read as MessageCustom JSON, and its content string is parsed again as
 * OfflineExerciseDetailBean before it is passed to the view. initVariableViews must run before
 * layoutViews so that the lateinit view is assigned.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.bean.OfflineExerciseDetailBean
import com.eltaria.widget.OfflineEventView

class MessageCustomOfflineMarkHolder(itemView: View) : MessageEmptyHolder(itemView) {

    private lateinit var offlineEventView: OfflineEventView

    private val TAG = MessageCustomOfflineMarkHolder::class.java.simpleName

    override fun getVariableLayout(): Int = R.layout.message_adapter_content_offline_mark

    override fun initVariableViews() {
        offlineEventView = rootView.findViewById(R.id.offlineEventView)
    }

    override fun layoutViews(msg: MessageInfo, position: Int) {
        super.layoutViews(msg, position)
        try {
            val data = String(msg.timMessage.customElem.data)
            val message: MessageCustom = gson.fromJson(data, MessageCustom::class.java)
            val bean: OfflineExerciseDetailBean = gson.fromJson(message.content, OfflineExerciseDetailBean::class.java)

            // The check control shows only on messages from the other party, and the info section
            // is hidden while the top title is shown.
            offlineEventView.showCheckTv(msg.isSelf.not())
                .showInfoCl(false)
                .showTopTitle(true)
                .setData(bean , false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
