/*
 * Shows the group idiom game entry message without a bubble, and its start button reports a
 * message click. Whether the row shows depends on the shared flag
 * ConversationDressUtil.absorbedStatus. When the flag equals 1, messages from others are hidden
 * and collapsed to zero height. The user's own messages always show.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.util.FontUtil

class MessageCustomGroupIdiomHolder(itemView: View) : MessageContentHolder(itemView) {

    private val tvStart: TextView
    private val tvTips: TextView?

    init {
        tvStart = itemView.findViewById(R.id.tvStart)
        tvTips = itemView.findViewById(R.id.tvTips)
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_group_idiom
    }

    override fun initVariableViews() {

    }


    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        val params = rootView.layoutParams
        // Hiding the row and setting its height to zero together keep a hidden row from leaving a
        // gap. The else branch restores WRAP_CONTENT because this holder may have collapsed the
        // row on an earlier bind.
        if (!msg.isSelf && ConversationDressUtil.absorbedStatus == 1) {
            rootView.visibility = View.GONE
            params.height = 0
        } else {
            rootView.visibility = View.VISIBLE
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        rootView.layoutParams = params

        msgContentFrame.background = null

        tvTips?.textSize = FontUtil.getFontSize(6).toFloat()

        tvStart.setOnClickListener { onItemClickListener?.onMessageClick(it, position, msg) }
    }

    /**
     * Returning false tells the holder not to draw a bubble behind this message.
     */
    override fun showBuble(): Boolean = false

}
