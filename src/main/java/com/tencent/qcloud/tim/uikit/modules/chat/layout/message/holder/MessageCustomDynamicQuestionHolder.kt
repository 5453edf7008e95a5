/*
 * Renders a custom chat message that shares a question card. The custom element's bytes are
 * decoded as UTF-8 and parsed with gson into a MessageCustom envelope, and that envelope's content
 * string is parsed again into a MessageDynamicQuestion. The question's title, detail and icon fill
 * the card, and tapping the content frame routes to the question detail screen. Any failure while
 * parsing or binding is caught and only printed.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamicQuestion
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.FontUtil
import kotlin.text.Charsets

class MessageCustomDynamicQuestionHolder(itemView: View) : MessageContentHolder(itemView) {
    private lateinit var tvContent: TextView
    private lateinit var topicTv: TextView
    private lateinit var rriv_icon: ImageView

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_dynamic_question
    }

    override fun initVariableViews() {
        tvContent = rootView.findViewById(R.id.tvContent)
        topicTv = rootView.findViewById(R.id.topicTv)
        rriv_icon = rootView.findViewById(R.id.rriv_icon)
    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        // Clears any background left on the shared content frame so nothing is drawn behind the
        // card.
        msgContentFrame.background = null

        val customStr = String((msg.timMessage.customElem.data), Charsets.UTF_8)
        try {
            val message = gson.fromJson(customStr, MessageCustom::class.java)
            // The envelope's content is itself a JSON string, so it is parsed a second time, into
            // the question model.
            val question = gson.fromJson(message.content, MessageDynamicQuestion::class.java)

            topicTv.textSize = FontUtil.getFontSize(6).toFloat()
            tvContent.textSize = FontUtil.getFontSize(7).toFloat()

            topicTv.text = question.title
            tvContent.text = question.detail
            // A null or empty icon URL skips loading and shows the bundled default image instead.
            if (!TextUtils.isEmpty(question.icon)) {
                GlideUtil.loadIcon(itemView.context, question.icon, rriv_icon)
            } else {
                rriv_icon.setImageResource(R.mipmap.default_blue_icon)
            }

            // A new listener is set on every bind, so a reused holder always opens the question it
            // currently shows. The id is held as text and converted to an int for the route's "id"
            // extra.
            msgContentFrame.setOnClickListener {
                val id = question.questionId
                ARouter.getInstance().build("/app/QADetailActivity").withInt("id", Integer.parseInt(id)).navigation(itemView.context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
