/*
 * Shows the question title of a custom message whose payload uses the same JSON envelope, with the
 * content string parsed as a HonestQuestionBean. Failures to decode are printed and leave the
 * row's text as it was.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.bean.HonestQuestionBean
import com.eltaria.util.FontUtil

class MessageCustomSincereAnswerHolder
    constructor(itemView: View) : MessageContentHolder(itemView) {

    private lateinit var tvQuestion: TextView

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_sincere_answer
    }

    override fun initVariableViews() {
        tvQuestion = `rootView`.findViewById<TextView>(R.id.tvQuestion)
    }


    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        val custom = msg.timMessage.customElem.data.toString(charset = Charsets.UTF_8)

        try {
            // The font size is set before parsing, so it applies even when decoding fails.
            tvQuestion.textSize = FontUtil.getFontSize(6)
            val data = gson.fromJson<MessageCustom>(custom,MessageCustom::class.java)
            val card = gson.fromJson<HonestQuestionBean>(data.content,HonestQuestionBean::class.java)
            // The string template turns a null title into the text "null".
            tvQuestion.text = "${card.title}"
            msgContentFrame.setOnClickListener{

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
