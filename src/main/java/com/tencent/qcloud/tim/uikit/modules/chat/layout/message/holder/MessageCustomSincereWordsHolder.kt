/*
 * Renders a question with a list of answers from a custom message; the chosen answer is kept
 * inside the message itself. answerKey is one-based, and 0 means no answer yet. When the receiver
 * taps an answer, it sends a reply that quotes the question and that answer, rewrites the stored
 * JSON with the new key and saves it through modifyMessage.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.adpater.HonestAnswerAdapter
import com.eltaria.bean.HonestQuestionBean
import com.eltaria.util.FontUtil

class MessageCustomSincereWordsHolder
    constructor(itemView: View) : MessageContentHolder(itemView) {

    private lateinit var tvQuestion: TextView
    private lateinit var recyclerView: RecyclerView

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_sincere_words
    }

    override fun initVariableViews() {
        tvQuestion = `rootView`.findViewById<TextView>(R.id.tvQuestion)
        recyclerView = `rootView`.findViewById<RecyclerView>(R.id.recyclerView)
    }


    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        // The bubble background is cleared on each bind, whether or not the payload then parses.
        msgContentFrame.background = null
        val custom = msg.timMessage.customElem.data.toString(charset = Charsets.UTF_8)

        try {
            tvQuestion.textSize = FontUtil.getFontSize(6)
            val data = gson.fromJson<MessageCustom>(custom,MessageCustom::class.java)
            val card = gson.fromJson<HonestQuestionBean>(data.content,HonestQuestionBean::class.java)
            tvQuestion.text = "${card.title}"
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)

            val adapter = HonestAnswerAdapter(itemView.context)
            adapter.setOnItemClickListener { view, i ->
                // only the receiver answers, and only once; the choice is stored back into the message
                if(!msg.isSelf){
                    card.answerKey
                    if(card.answerKey==0) {
                        C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildSincereAnswerMessage("问: ${card.title}\n答: ${card.answerArr!![i]}"),false,null)
                        // Example: tapping the third answer (i = 2) stores 3. A later bind passes
                        // 3 - 1 = 2 to setSelectPosition, and because 0 is never stored here the
                        // row stays marked as answered.
                        card.answerKey = i+1
                        // The decode path runs in reverse: the card goes back into the envelope's
                        // content string, and the envelope goes back into UTF-8 bytes.
                        data.content = gson.toJson(card)
                        msg.timMessage.customElem.data = gson.toJson(data).toByteArray(charset = Charsets.UTF_8)
                        // Persists the modified data through the IM SDK; the callback refreshes
                        // this message's row of the chat adapter whatever the result.
                        V2TIMManager.getMessageManager().modifyMessage(msg.timMessage) { _, s, message -> mAdapter?.notifyItemChanged(position) }
                    }
                }
            }
            adapter.setDataList(card.answerArr)
            // An unanswered card passes -1 here.
            adapter.setSelectPosition(card.answerKey-1)
            recyclerView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
