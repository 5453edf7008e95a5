/*
 * Renders a group welcome card in a chat row. The custom element's bytes are decoded as UTF-8 JSON
 * into a MessageCustom, and its content string is decoded again into MessageWelcomeTips.
 * initVariableViews fills the nullable view fields that layoutVariableViews then writes through
 * safe calls, so it must run first. Binding styles the card by VIP state and fills the nickname,
 * gender/city line, avatar and introduction. It hides the welcome and question buttons when the
 * card describes the logged-in user, and routes clicks to the adapter listener, analytics or the
 * user detail screen. Any exception partway through binding abandons the rest silently.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageWelcomeTips
import com.eltaria.ActivityConTroller
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.util.DensityUtil
import com.eltaria.util.FontUtil
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.VipNickTextView
import com.eltaria.widget.round.RoundRectImageView

import kotlin.math.min
import kotlin.text.Charsets

class MessageCustomGroupWelcomeTipsHolder(itemView: View) : MessageContentHolder(itemView) {

    /**
     * Welcome button: its label depends on the payload type, and a tap either toggles selection or
     * forwards the message click.
     */
    private var mTvWelcome: TextView? =  null
    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_welcome_tips
    }

    /**
     * These fields stay null until initVariableViews sets them, and findViewById gives null for an
     * id missing from the layout, so every write to them uses ?. and is skipped in that case.
     */
    private var tvNick: VipNickTextView? = null
    private var tvDes: TextView? = null
    private var tvIntroduction: TextView? = null
    private var ivHead: UserHeaderView? = null
    private var llTags: LinearLayout? = null
    private var clRoot: ConstraintLayout?=null
    private var questionUserTv: TextView? = null
    private var cardVipIv: ImageView? = null
    private var tipsBgIv: RoundRectImageView? = null


    override fun initVariableViews() {
        mTvWelcome = rootView.findViewById(R.id.tv_welcome)
        tvNick = rootView.findViewById(R.id.tvNick)
        tvDes = rootView.findViewById(R.id.tvDes)
        tvIntroduction = rootView.findViewById(R.id.tvIntroduction)
        ivHead = rootView.findViewById(R.id.ivHead)
        llTags = itemView.findViewById(R.id.llTags)
        clRoot = itemView.findViewById(R.id.clRoot)
        questionUserTv = itemView.findViewById(R.id.questionUserTv)
        cardVipIv = itemView.findViewById(R.id.cardVipIv)
        tipsBgIv = itemView.findViewById(R.id.tipsBgIv)
    }

    @SuppressLint("SetTextI18n")
    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        // Clears the shared content frame's background so the card supplies its own backdrop.
        msgContentFrame.background = null
        // This read and the UTF-8 decode sit outside the try, so a failure here is not caught by
        // the catch below.
        val data: ByteArray = msg.timMessage.getCustomElem().getData()
        val jsonString = String(data, Charsets.UTF_8)
        try {
            // Font sizes are set before parsing so they still apply if the JSON below fails to
            // decode.
            tvNick?.textSize = FontUtil.getFontSize(6)
            tvDes?.textSize = FontUtil.getFontSize(7)
            tvIntroduction?.textSize = FontUtil.getFontSize(1)

            // Two-stage decode: the outer JSON yields MessageCustom, whose content field is itself
            // a JSON string holding the welcome payload.
            val messageV2TimMessage =
                gson.fromJson(jsonString, MessageCustom::class.java)
            val messageLotteryCard = gson.fromJson(messageV2TimMessage.content, MessageWelcomeTips::class.java)
            // The interest tag row is always hidden on this card.
            llTags?.visibility = View.GONE
            
            // With vipCard == 1, a tinted root background plus a VIP badge replace the framed
            // background image. vipLevel 1 and 2 choose different background and badge resources,
            // and any other level sets neither here.
            if (messageLotteryCard.vipCard == 1) {//开启vip头像框
                cardVipIv?.visibility = View.VISIBLE
                tipsBgIv?.visibility = View.GONE
                if (messageLotteryCard.vipLevel == 1) {
                    clRoot?.setBackgroundResource(R.drawable.shape_ffeda5_ffffff_r8)
                    cardVipIv?.setImageResource(R.mipmap.icon_msg_welcome_vip)
                } else if (messageLotteryCard.vipLevel == 2) {
                    clRoot?.setBackgroundResource(R.drawable.shape_e5c4ff_ffffff_r8)
                    cardVipIv?.setImageResource(R.mipmap.icon_msg_welcome_svip)
                }
            } else {//没开启
                tipsBgIv?.visibility = View.VISIBLE
                // Resource 0 removes a VIP background left by an earlier bind of this reused row.
                clRoot?.setBackgroundResource(0)
                cardVipIv?.visibility = View.GONE
            }

            tvNick?.text = messageLotteryCard.nickname
            tvDes?.run {
                // Gender 1 adds "男", any other positive value adds "女", and 0 or below adds
                // nothing; a non-empty cityName follows " | ". Example: gender 2 with cityName
                // "Chengdu" gives "女 | Chengdu", while gender 0 with the same city gives " |
                // Chengdu".
                val sb = StringBuffer()
                if (messageLotteryCard.gender > 0) {
                    sb.append(if (messageLotteryCard.gender == 1) "男" else "女")
                }
                sb.append(if (messageLotteryCard.cityName.isNullOrEmpty()) "" else {
                    " | ${messageLotteryCard.cityName}"
                })
                text = sb
            }
            ivHead?.run {
                // The male default icon is used only for gender 1, so every other value, including
                // 0, gets the female icon. Because the chain uses ?., a null return at any step
                // skips the remaining setters and build().
                setDefaultRes(if (messageLotteryCard.gender == 1) R.mipmap.icon_male_small else R.mipmap.icon_female_small)
                        ?.setAvatar(messageLotteryCard.avatar)
                        ?.setDecoration(messageLotteryCard.avatarDecoration)
                        ?.setAvatarStatus(messageLotteryCard.avatarStatus)
                        ?.setShowDefaultDecoration(true)
                        ?.setUid(messageLotteryCard.uid)
                        ?.build()
            }
            // A null or empty introduction is replaced by a fixed default sentence.
            tvIntroduction?.text = if (messageLotteryCard.introduction.isNullOrEmpty()) {
                "希望在闲趣岛能够结识兴趣相投的朋友"
            } else {
                messageLotteryCard.introduction
            }

            // Compares the card's uid with the IM SDK's logged-in user; a card about oneself hides
            // both the welcome and question buttons.
            val isSelf = TextUtils.equals(messageLotteryCard.uid, V2TIMManager.getInstance().loginUser)
            mTvWelcome?.visibility = if (isSelf) View.GONE else View.VISIBLE
            questionUserTv?.visibility = if (isSelf) View.GONE else View.VISIBLE
            // Type 1 gives the "welcome again" label and every other type gives the "welcome
            // newcomer" label; the same string becomes the analytics value on click.
            val tips: String = if (messageLotteryCard.type == 1) {
                "再次欢迎"
            } else {
                "欢迎新人"
            }
            mTvWelcome?.text = tips

            // In multi-select mode a tap only flips this message's selection and redraws its row.
            // Otherwise, when a listener is set, it logs an analytics event before forwarding the
            // click.
            mTvWelcome?.setOnClickListener { v ->
                if (isShowSelect) {
                    msg.isSelect  = !msg.isSelect
                    mAdapter.notifyItemChanged(position)
                    return@setOnClickListener
                }
                if (onItemClickListener != null) {
                    
                    MobAgentUtils.addAgent(itemView.context,"xqd_island_chat_welcome",Pair("welcome",tips))
                    
                    onItemClickListener!!.onMessageClick(v, position, msg)
                }
            }
            // Passes the row position and the card's uid to the listener.
            questionUserTv?.setOnClickListener {
                onItemClickListener!!.onGroupQuestionUserMessageClick(position, messageLotteryCard.uid)
            }
            // A tap on the card body opens the described user's detail screen by uid.
            clRoot?.setOnClickListener {
                ActivityConTroller.toUserDetail(itemView.context, messageLotteryCard.uid)
            }
            tipsBgIv?.setImageResource(R.drawable.border_ff7011)
            // Both branches pass eight values as four pairs that are all 12dp except one pair at
            // 4dp. That pair is the second one for own messages and the first one for others'
            // messages.
            if (msg.isSelf) {
                val radius = floatArrayOf(
                        DensityUtil.dip2px(itemView.context, 12f).toFloat(), DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                        DensityUtil.dip2px(itemView.context, 4f).toFloat(), DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                        DensityUtil.dip2px(itemView.context, 12f).toFloat(), DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                        DensityUtil.dip2px(itemView.context, 12f).toFloat(), DensityUtil.dip2px(itemView.context, 12f).toFloat()
                )
                tipsBgIv?.radius = radius
            } else {
                val radius = floatArrayOf(
                        DensityUtil.dip2px(itemView.context, 4f).toFloat(), DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                        DensityUtil.dip2px(itemView.context, 12f).toFloat(), DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                        DensityUtil.dip2px(itemView.context, 12f).toFloat(), DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                        DensityUtil.dip2px(itemView.context, 12f).toFloat(), DensityUtil.dip2px(itemView.context, 12f).toFloat()
                )
                tipsBgIv?.radius = radius
            }
            // Drops any click listener left on the shared content frame, so only the listeners set
            // above react.
            msgContentFrame.setOnClickListener(null)
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces llTags' children with one inflated tag per interest. Each tag's text uses the
     * interest color, and its background uses that color at alpha 0x1A. Example: color "#FF7011"
     * gives text "#FF7011" and background "#1AFF7011". The color must be "#RRGGBB" for both
     * parseColor calls to accept it.
     */
    private fun addInterrestTag(llTags: LinearLayout?, interested: List<MessageWelcomeTips.InterestBean>) {
        llTags?.removeAllViews()
        // at most three tags are shown
        for (i in 0 until min(3, interested.size)) {
            val interrestBean = interested[i]
            val inflate = LayoutInflater.from(itemView.context).inflate(R.layout.item_interest_tag, null, false)
            inflate.findViewById<TextView>(R.id.tvTag).apply {
                text = interrestBean.name
                setTextColor(Color.parseColor(interrestBean.color))
                val tagBackground = background as GradientDrawable?
                if (tagBackground != null) {
                    // mutate() gives this view its own drawable state, so recoloring one tag
                    // leaves the background of other tags from the same resource unchanged.
                    tagBackground.mutate()
                    tagBackground.setColor(Color.parseColor("#1A" + interrestBean.color.replace("#", "")))
                }
            }
            llTags?.addView(inflate)
        }

    }
}
