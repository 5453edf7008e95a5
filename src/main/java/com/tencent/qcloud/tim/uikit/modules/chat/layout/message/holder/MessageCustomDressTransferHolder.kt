/*
 * Renders a custom chat message that offers or requests a dress item or a vehicle. Its custom
 * element bytes are parsed into MessageCustom, and that content is parsed into
 * MessageDressTransfer. layoutVariableViews builds the prompt from giftType, type and nickName. It
 * also decides whether tvSend appears by comparing gotDressUid with the current user's uid from
 * UserConfig. It then sizes and loads the cover according to dress.type and forwards taps to
 * onItemClickListener. Views are looked up in property initializers, so initVariableViews is
 * empty, and the default bubble is turned off.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDressTransfer
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.FontUtil

/**
 * 装扮转赠
 */
class MessageCustomDressTransferHolder(itemView: View) : MessageContentHolder(itemView) {
    /**
     * These are resolved from itemView when the holder is constructed, which is why
     * initVariableViews has nothing to bind.
     */
    private val clContent: ConstraintLayout = itemView.findViewById(R.id.clContent)
    private val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
    private val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    private val tvSend: TextView = itemView.findViewById(R.id.tvSend)

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_dress_transfer
    }

    override fun initVariableViews() {

    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        // The background is cleared on every bind. Together with showBuble returning false, this
        // means the card draws without the standard bubble.
        msgContentFrame.background = null
        val data = msg.timMessage.customElem.data
        val string = String(data)

        try {
            val customBean = gson.fromJson(string, MessageCustom::class.java)
            val dressTransfer = gson.fromJson(customBean.content, MessageDressTransfer::class.java)

            tvContent.setTextSize(FontUtil.getFontSize(6))


            // With a nickname, the sentence starts with "@nick ". Example: nickName "Ann" with
            // type 2 and giftType 2 gives "@Ann 送你一个座驾". indexOf returns 0, so endIndex = 0 + 1 +
            // 3 = 4 and only "@Ann" is colored, leaving the space plain.
            if (dressTransfer.nickName.isNotEmpty()) {
                // Only giftType 1 counts as a dress item; every other giftType uses the vehicle
                // wording. A type of 1 is phrased as a request, and any other type as an offer.
                var text = when (dressTransfer.giftType) {
                    1 -> if (dressTransfer.type == 1) "可以送我这个装扮吗？" else "送你一个精美装扮"
                    else -> if (dressTransfer.type == 1) "可以送我这个座驾吗？" else "送你一个座驾"
                }
                val textS = String.format("@%s %s", dressTransfer.nickName, text)
                val spannableString = SpannableString(textS)
                val startIndex = textS.indexOf("@" + dressTransfer.nickName)
                val span = ForegroundColorSpan(Color.parseColor("#ff7011"))
                val endIndex = startIndex + 1 + dressTransfer.nickName.length
                spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvContent.text = spannableString
            } else {
                // Without a nickname, giftType 1 picks a label from dress.type. The two inner
                // whens differ only in their fallback, "装扮" versus "精美装扮". run then wraps the
                // label in request or offer wording. Example: giftType 1, type 2, dress.type 2
                // gives "送你一个聊天气泡,希望你喜欢".
                var text = when (dressTransfer.giftType) {
                    1 -> {
                        when (dressTransfer.type == 1) {
                            true -> {
                                when (dressTransfer.dress.type) {
                                    1 -> "头像框"
                                    2 -> "聊天气泡"
                                    4 -> "主页背景"
                                    5 -> "主页欢迎动画"
                                    else -> "装扮"
                                }
                            }
                            false -> {
                                when (dressTransfer.dress.type) {
                                    1 -> "头像框"
                                    2 -> "聊天气泡"
                                    4 -> "主页背景"
                                    5 -> "主页欢迎动画"
                                    else -> "精美装扮"
                                }
                            }
                        }.run {
                            (if (dressTransfer.type == 1) "可以送我这个" else "送你一个") +
                                    this + (if (dressTransfer.type == 1) "吗?" else ",希望你喜欢")
                        }
                    }
                    // Other giftTypes use fixed sentences and ignore dress.type.
                    2 -> if (dressTransfer.type == 1) "可以送我这个座驾吗？" else "送你一个座驾"
                    3 -> if (dressTransfer.type == 1) "可以送我这个主页背景吗？" else "送你一个主页背景,希望你喜欢"
                    4 -> if (dressTransfer.type == 1) "可以送我这个主页欢迎动画吗？" else "送你一个主页欢迎动画,希望你喜欢"
                    else -> if (dressTransfer.type == 1) "可以送我这个装扮吗？" else "送你一个装扮,希望你喜欢"
                }
                tvContent.text = text
            }


            // The button is considered only when there is no nickname or the current user is the
            // recipient. Within that, type 1 always shows "点击赠送", and otherwise only the recipient
            // sees "点击领取". Example: empty nickName, type 2 and another user's gotDressUid sets the
            // button visible and then hides it. Every path sets visibility, because the holder is
            // reused.
            if (dressTransfer.nickName.isEmpty() || dressTransfer.gotDressUid.equals(UserConfig.getInstance().uid)) {
                tvSend.isVisible = true
                if (dressTransfer.type == 1) {
                    tvSend.text = "点击赠送"
                } else {
                    if (dressTransfer.gotDressUid.equals(UserConfig.getInstance().uid))
                        tvSend.text = "点击领取"
                    else
                        tvSend.visibility = View.GONE
                }
            } else {
                tvSend.visibility = View.GONE
            }

            // dress.type 1 or 2 gets a 70×70dp cover, and 4 or 5 gets 90×60dp. applyDimension
            // multiplies by density, so 70dp at density 2 is 140px. Any other type keeps whatever
            // size the params already had.
            val layoutParams = ivCover.layoutParams as ConstraintLayout.LayoutParams
            when (dressTransfer.dress.type) {
                1, 2 -> {
                    layoutParams.width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        70f, itemView.context.resources.displayMetrics
                    ).toInt()
                    layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        70f, itemView.context.resources.displayMetrics
                    ).toInt()
                }
                4, 5 -> {
                    layoutParams.width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        90f, itemView.context.resources.displayMetrics
                    ).toInt()
                    layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        60f, itemView.context.resources.displayMetrics
                    ).toInt()
                }
            }
            ivCover.layoutParams = layoutParams
            // For dress.type 3, a non-empty config icon wins, and otherwise dress.icon is used.
            if (dressTransfer.dress.type == 3) {
                if (dressTransfer.dress.config != null) {
                    // 配置中有图标时优先使用配置图标
                    if (!dressTransfer.dress.config?.icon.isNullOrEmpty()) {
                        GlideMediaUtil.loadIcon(
                            itemView.context,
                            dressTransfer.dress.config?.icon,
                            ivCover
                        )
                    } else {
                        GlideMediaUtil.loadIcon(
                            itemView.context,
                            dressTransfer.dress.icon,
                            ivCover
                        )
                    }
                } else {
                    GlideMediaUtil.loadIcon(itemView.context, dressTransfer.dress.icon, ivCover)
                }
            } else {
                // Every other type prefers shopping_cover and falls back to icon when it is null
                // or empty.
                if (dressTransfer.dress.shopping_cover.isNullOrEmpty()) {
                    GlideMediaUtil.loadIcon(itemView.context, dressTransfer.dress.icon, ivCover)
                } else {
                    GlideMediaUtil.loadIcon(
                        itemView.context,
                        dressTransfer.dress.shopping_cover,
                        ivCover
                    )
                }
            }
            // The tap itself does nothing here. It passes position, the type key and msg to
            // onItemClickListener, so the key string must match what that listener checks.
            clContent.setOnClickListener {
                onItemClickListener.onMessageTypeClick(
                    position,
                    "MESSAGE_CLICK_TYPE_DRESS_TRANSFER",
                    msg
                )
            }
        } catch (e: Exception) {
            // Parse or binding errors are only printed, so views can keep values from an earlier
            // message.
            e.printStackTrace()
        }

    }

    /**
     * Returning false turns off the standard chat bubble for this message type.
     */
    override fun showBuble(): Boolean = false
}
