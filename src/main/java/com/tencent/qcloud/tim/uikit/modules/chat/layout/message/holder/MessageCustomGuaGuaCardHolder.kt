/*
 * Binds a lottery card row: it decodes the custom element's UTF-8 JSON into MessageCustom and its
 * content into MessageLotteryCard, then makes the card send "MESSAGE_CLICK_TYPE_GET_LOTTERY" with
 * the position and message to the adapter's listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLotteryCard

import kotlin.text.Charsets

class MessageCustomGuaGuaCardHolder(itemView: View) : MessageContentHolder(itemView) {

    /**
     * Looked up once at construction from itemView, since initVariableViews does nothing here.
     */
    private val clContent: ConstraintLayout = itemView.findViewById(R.id.clContent)

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_guagua_card
    }


    override fun initVariableViews() {
    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        msgContentFrame.background = null
        val data: ByteArray = msg.timMessage.getCustomElem().getData()
        val jsonString = String(data, Charsets.UTF_8)
        try {
            val messageV2TimMessage =
                gson.fromJson(jsonString, MessageCustom::class.java)
            // If either decode throws, the trace is printed and no new click listener is attached,
            // so a reused row keeps its earlier one.
            val messageLotteryCard = gson.fromJson(messageV2TimMessage.content, MessageLotteryCard::class.java)
            clContent.setOnClickListener { v: View? ->
                onItemClickListener!!.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_GET_LOTTERY", msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showBuble(): Boolean {
        return false
    }
}
