/*
 * Renders a hot-chat reward notice in a group. Each bind logs an exposure event and decodes the
 * custom payload into a MessageCustom whose content JSON holds the notice text under "msg" and the
 * phrase to emphasize under "special". getColorSpan then styles that phrase. The pat button sends
 * the "[鼓掌]" text message through GroupChatManagerKit's shared instance and logs a celebrate
 * event.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Pair
import android.view.View
import android.widget.TextView

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.util.FontUtil

import kotlin.text.Charsets

import org.json.JSONObject

class MessageCustomHotChatRewardHolder(itemView: View) : MessageContentHolder(itemView) {

    private val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    private val tvPat: TextView = itemView.findViewById(R.id.tvPat)

    /**
     * Only the first occurrence of tips is made bold and colored #FA4013, and a missing tips
     * returns the plain string. Example: content "Congrats Bob" with tips "Bob" gives startIndex 9
     * and spans covering 9 up to 12. An empty tips matches at 0 and yields zero-length spans, so
     * nothing looks styled.
     */
    private fun getColorSpan(content: String, tips: String): CharSequence {
        val startIndex = content.indexOf(tips)
        if (startIndex < 0) return content
        val ss = SpannableStringBuilder(content)
        val color = Color.parseColor("#FA4013")
        ss.setSpan(object : ForegroundColorSpan(color) {
            override fun updateDrawState(textPaint: TextPaint) {
                //去掉下划线
                textPaint.isUnderlineText = false
                super.updateDrawState(textPaint)
            }
        }, startIndex, startIndex + tips.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + tips.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }


    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_hot_chat_reward
    }


    override fun initVariableViews() {
    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        try {
            tvContent.textSize = FontUtil.getFontSize(6)
            // Runs on every bind, so a row scrolled back into view logs another exposure.
            MobAgentUtils.addAgent(itemView.context,"xqd_group_hotchat_officialselect_notice_exposure",Pair("gid",msg.timMessage.groupID))
            val messageV2TimMessage =
                gson.fromJson(msg.timMessage.getCustomElem().getData().toString(Charsets.UTF_8), MessageCustom::class.java)
            // optString gives "" for a missing key, so a payload without "special" shows the text
            // unstyled, and one without "msg" shows empty text.
            val jsonObject = JSONObject(messageV2TimMessage.content)
            val messageSpecial = jsonObject.optString("msg")
            val messageSpecialKey = jsonObject.optString("special")
            tvContent.text = getColorSpan(messageSpecial, messageSpecialKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set outside the try, so the pat button still works when the payload fails to parse.
        tvPat.setOnClickListener {
            MobAgentUtils.addAgent(itemView.context,"xqd_group_hotchat_officialselect_notice_celebrate",Pair("gid",msg.timMessage.groupID))
            GroupChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildTextMessage("[鼓掌]"),false,null)
        }
    }
}
