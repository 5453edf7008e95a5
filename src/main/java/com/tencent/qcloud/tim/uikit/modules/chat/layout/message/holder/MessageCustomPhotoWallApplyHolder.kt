/*
 * Renders a photo wall request in a chat message as text with confirm and cancel buttons, without
 * a bubble. The custom data is read as MessageCustom JSON, and its content is parsed again as
 * MessagePhotoApply. Each button passes that request's applyId to the item click listener's
 * handlePhotoWallApply, with code 1 for tvSure and 2 for tvCancel.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePhotoApply
import com.eltaria.util.FontUtil

class MessageCustomPhotoWallApplyHolder(itemView: View) : MessageContentHolder(itemView) {

    private val tvSure: TextView = itemView.findViewById(R.id.tvSure)

    private val tvContent: TextView = itemView.findViewById(R.id.tvContent)

    private val tvCancel: TextView = itemView.findViewById(R.id.tvCancel)

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_photo_wall_apply
    }

    override fun initVariableViews() {

    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        // Removing the frame background matches showBuble returning false, so only the layout's
        // own text and buttons are drawn.
        msgContentFrame.background = null
        val data = String(msg.timMessage.customElem.data)
        try {
            // The size is set before parsing, so it still applies when the content cannot be read.
            tvContent.textSize = FontUtil.getFontSize(1).toFloat()

            val message = gson.fromJson(data, MessageCustom::class.java)

            val photoApply: MessagePhotoApply = gson.fromJson(message.content, MessagePhotoApply::class.java)

            tvContent.text = photoApply.content

            tvCancel.setOnClickListener {
                onItemClickListener.handlePhotoWallApply(2, photoApply.applyId)
            }

            // Listeners are reassigned on each bind so that a recycled holder acts on the current
            // applyId. If parsing fails, the old listeners are removed.
            tvSure.setOnClickListener {
                onItemClickListener.handlePhotoWallApply(1, photoApply.applyId)
            }

        } catch (e: Exception) {
            tvCancel.setOnClickListener(null)
            tvSure.setOnClickListener(null)
            e.printStackTrace()
        }
    }

    override fun showBuble(): Boolean {
        return false
    }
}
