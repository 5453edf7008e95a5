/*
 * Renders group check-in notices from a custom message whose content is a second JSON string
 * decoded as MessageGroupSign. The views are looked up in init from itemView, so initVariableViews
 * has nothing to do. layoutVariableViews builds the text according to the notice type and wires
 * tvSign to onGroupSignClick on the item click listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGroupSign
import com.eltaria.ext.colorSpan
import com.eltaria.util.FontUtil

class MessageGroupSignHolder(itemView: View) : MessageContentHolder(itemView) {

    private var tvContent: TextView
    private var tvSign: TextView
    init {
        tvContent = itemView.findViewById(R.id.tvContent)
        tvSign = itemView.findViewById(R.id.tvSign)
    }


    override fun getVariableLayout(): Int {
        return  R.layout.message_adapter_item_group_sign
    }

    override fun initVariableViews() {

    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        val bytes = msg.timMessage.customElem.data
        val data = String(bytes)
        try {
            // The font size is set before parsing, so it applies even when the payload fails to
            // decode.
            tvContent.setTextSize(FontUtil.getFontSize(6))
            val messageCustom = gson.fromJson(data, MessageCustom::class.java)
            val mGroupSign = gson.fromJson(messageCustom.content, MessageGroupSign::class.java)
            // Type 1 shows a single member with +activeValue. Type 2 shows the first nickname with
            // peopleNum and the bare activeValue. Any other type leaves tvContent with whatever
            // text it already held.
            when(mGroupSign.type){
                1-> tvContent.text = SpannableStringBuilder().apply {
                    append(SpannableString(mGroupSign.nickName).colorSpan(R.color.color_036efd))
                    append("完成了本群今日签到,群活跃值")
                    append(SpannableString("+${mGroupSign.activeValue}").colorSpan(R.color.color_fa4013))
                    append(" 其他朋友跟上哦~")
                }
                2->tvContent.text = SpannableStringBuilder().apply {
                    append(SpannableString(mGroupSign.nickName).colorSpan(R.color.color_036efd))
                    append("等共计${mGroupSign.peopleNum}人完成了群签到任务,群活跃值增加")
                    append(SpannableString(mGroupSign.activeValue.toString()).colorSpan(R.color.color_fa4013))
                    append("分")
                }

            }
            // An empty click listener and a long-click listener that returns true consume both
            // gestures on the whole item, so only tvSign reacts.
            itemView.setOnClickListener {  }
            itemView.setOnLongClickListener{true}
            tvSign.setOnClickListener {
                onItemClickListener.onGroupSignClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
