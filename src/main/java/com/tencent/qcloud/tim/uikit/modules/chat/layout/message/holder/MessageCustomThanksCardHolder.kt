/*
 * Binds a thanks-card message: it decodes the same JSON envelope, builds a styled paragraph around
 * the card's days count and the ambassador nickname, loads the gift icon and passes taps on the
 * gift area to the adapter's click listener. Views are looked up once in init and held as nullable
 * fields, so each use goes through a safe call and a missing view is silently skipped.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageThanksCard
import com.eltaria.ext.boldSpan
import com.eltaria.ext.colorSpan
import com.eltaria.net.glide.GlideUtil

class MessageCustomThanksCardHolder
    (itemView: View?) : MessageBaseHolder(itemView){

    // These are nullable because itemView is nullable and the lookups may find nothing.
    private val ivGift: ImageView?
    private val tvNick: TextView?
    private val tvContent: TextView?
    private val clGift: LinearLayout?

    init {
        ivGift = itemView?.findViewById(R.id.ivGift)
        tvNick = itemView?.findViewById(R.id.tvNick)
        tvContent = itemView?.findViewById(R.id.tvContent)
        clGift = itemView?.findViewById(R.id.clGift)
    }

    override fun layoutViews(msg: MessageInfo, position: Int) {
        val custom = msg.timMessage.customElem.data.toString(charset = Charsets.UTF_8)
        try {
            val data = gson.fromJson<MessageCustom>(custom,MessageCustom::class.java)
            val card = gson.fromJson<MessageThanksCard>(data.content,MessageThanksCard::class.java)
            tvNick?.text = "祝贺您,${card.nickname}"
            tvContent?.apply {
                val sb = SpannableStringBuilder()
                sb.append("在您注册小岛的 ")
                // The days value and the nickname are wrapped in their own SpannableStrings, so
                // the styling extensions apply only to them and not to the surrounding text.
                sb.append(SpannableString("${card.days}").colorSpan(R.color.color_fa4013).boldSpan())
                sb.append(" 天里，您的闲趣辅导员 ")
                sb.append(SpannableString("${card.ambassador_nickname}").colorSpan(R.color.color_036efd))
                sb.append("  帮助您更快更好地了解闲趣岛，让您认识了更多的新岛友。\n\n")
                sb.append("我们特别为您准备了一张感谢卡，用于感谢闲趣辅导员给您的帮助。\n" +
                        "希望您能在闲趣岛，玩得开心！")
                // The builder is assigned directly, so its spans reach the TextView.
                text = sb
            }
            GlideUtil.loadImage(itemView.context, card.gift_icon, ivGift)
            // The click hands over the position, the message and the decoded card, so the receiver
            // does not need to parse the payload again.
            clGift?.setOnClickListener {
                this?.onItemClickListener?.onThanksCardClick(position,msg,card)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
