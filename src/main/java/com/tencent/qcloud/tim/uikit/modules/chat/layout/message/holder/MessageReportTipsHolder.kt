/*
 * Shows a plain tip text from a custom message, followed by a clickable report link.
 * initVariableViews installs LinkMovementMethod on the tip view; without it, the ClickableSpan
 * would not receive taps. layoutViews then rebuilds the text on every bind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.ext.clickSpan
import com.eltaria.util.ColorUtil

class MessageReportTipsHolder(itemView: View) : MessageEmptyHolder(itemView) {

    private var mChatTipsTv: TextView? = null
    private val TAG = MessageReportTipsHolder::class.java.simpleName

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_tips
    }

    override fun initVariableViews() {
        mChatTipsTv = (rootView.findViewById<View>(R.id.chat_tips_tv) as TextView?)?.apply {
            movementMethod = LinkMovementMethod()
        }
    }

    override fun layoutViews(msg: MessageInfo, position: Int) {
        super.layoutViews(msg, position)
        // An empty or malformed payload leaves the tip blank instead of binding content.
        val messageCustom = runCatching { gson.fromJson(String(msg.timMessage.customElem.data), MessageCustom::class.java) }.getOrNull()
        if (messageCustom == null) { mChatTipsTv?.text = ""; return }
        mChatTipsTv?.run {
            text = SpannableStringBuilder().apply {
                // content is appended as plain text ahead of the link, with no separator between
                // them.
                append(messageCustom.content)
                append(SpannableString("举报").clickSpan(object : ClickableSpan() {
                    // Removes the default link underline, applies the resource color from
                    // ColorUtil and clears any shadow, so the link differs from the tip only by
                    // color.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = ColorUtil.getInstance().getColor(R.color.color_1896FF)
                        ds.clearShadowLayer()
                    }

                    // Reports the event key and then calls onChatReport through a safe call, so a
                    // null onItemClickListener only skips the callback.
                    override fun onClick(widget: View) {
                        MobAgentUtils.addAgent(itemView.context, "xqd_chat_minganci_jubao")
                        onItemClickListener?.onChatReport()
                    }

                }))
            }
        }
    }

}
