/*
 * Renders a group welcome card from a custom IM message. The payload bytes are decoded as a
 * MessageCustom, and its content string is decoded again as a WelcomeNewPeopleBean. The bean fills
 * three views: welcomeTv gets the highlighted @nickname followed by the message text, flowLayout
 * gets up to ten tappable avatar entries plus an optional entry that opens the full list in a
 * dialog, and numTv gets the count followed by a pronoun phrase. initVariableViews binds the
 * views, so layoutViews relies on it having run first. Any exception during binding is caught and
 * only printed.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.WelcomePeopleListDialogFragment
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.ActivityConTroller
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.WelcomeNewPeopleBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.widget.flow.FlowLayout

import java.util.ArrayList

class MessageCustomWelcomeNewPeopleCardHolder(itemView: View) : MessageEmptyHolder(itemView) {

    private lateinit var welcomeTv: TextView
    private lateinit var flowLayout: FlowLayout
    private lateinit var numTv: TextView

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_welcome_new_people_card
    }

    override fun initVariableViews() {
        welcomeTv = rootView.findViewById(R.id.welcomeTv)
        flowLayout = rootView.findViewById(R.id.flowLayout)
        numTv = rootView.findViewById(R.id.numTv)
    }

    /**
     * Clears welcomeTv, flowLayout and numTv before filling them because the holder is reused for
     * other messages; without those resets, appending would stack text and views from earlier
     * bindings. welcomeTv is cleared before parsing, so a payload that fails to decode leaves it
     * blank.
     */
    override fun layoutViews(msg: MessageInfo, position: Int) {
        super.layoutViews(msg, position)
        val bytes = msg.timMessage.customElem.data
        val data = String(bytes)
        try {
            MobAgentUtils.addAgent(itemView.context, "xqd_show_group_welcomecard")
            welcomeTv.text = ""
            val messageCustom = gson.fromJson(data, MessageCustom::class.java)
            val bean = gson.fromJson(messageCustom.content, WelcomeNewPeopleBean::class.java)
            // RelativeSizeSpan(1f) keeps the normal size, so only the color span changes how the
            // name looks; both spans cover the whole string, including the leading @.
            val at = SpannableString("@${bean.atNickname}").apply {
                setSpan(
                    RelativeSizeSpan(1f),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#ff7011")),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            welcomeTv.append(at)
            welcomeTv.append(" ")

            val msgContent = SpannableString(bean.msg).apply {
                setSpan(
                    RelativeSizeSpan(1f),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF000000")),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            welcomeTv.append(msgContent)

            flowLayout.removeAllViews()
            // A null atList skips both the avatar entries and the more entry, even when atNumber
            // is above 10.
            bean.atList?.run {
                // At most 10 users are shown; a "more" entry opens the full list
                ArrayList(subList(0, 10.coerceAtMost(size))).forEach { atUser ->
                    val atUserLayout =
                        LayoutInflater.from(itemView.context).inflate(
                            R.layout.layout_welcome_at_user,
                            null
                        )
                    val avatarIv = atUserLayout.findViewById<ImageView>(R.id.avatarIv)
                    val nameTv = atUserLayout.findViewById<TextView>(R.id.nameTv)
                    GlideUtil.loadIcon(itemView.context, atUser.avatar, avatarIv)
                    nameTv.text = atUser.nickname
                    // Each listener captures its own atUser, so a tap opens that user's detail
                    // page with the uid as a string and reports the same uid as the event pair.
                    atUserLayout.setOnClickListener {
                        MobAgentUtils.addAgent(
                            itemView.context, "xqd_click_group_welcomecard_head", Pair("uid", "${atUser.uid}")
                        )
                        ActivityConTroller.toUserDetail(itemView.context, atUser.uid.toString(), false)
                    }
                    flowLayout.addView(atUserLayout)
                }

                // Compares atNumber, not the list size: with atNumber 15 and only 8 users in
                // atList, 8 avatars are shown and the more entry is still added.
                if (bean.atNumber > 10) {
                    val atMoreLayout =
                        LayoutInflater.from(itemView.context).inflate(
                            R.layout.layout_welcome_at_user_more,
                            null
                        )
                    atMoreLayout.setOnClickListener {
                        MobAgentUtils.addAgent(itemView.context, "xqd_click_group_welcomecard_more")
                        // The dialog gets the group id and the at-user id from the bean, and the
                        // context is cast to AppCompatActivity to reach its fragment manager.
                        val fragment =
                            WelcomePeopleListDialogFragment.newInstance(bean.gid, bean.atUid)
                        fragment.show(
                            (itemView.context as AppCompatActivity).supportFragmentManager,
                            "live_backpack"
                        )
                    }
                    flowLayout.addView(atMoreLayout)
                }
            }

            numTv.text = ""
            // Counts above 99 gain a plus sign: atNumber 120 shows 120+, while 99 shows 99.
            val signNumber = SpannableString(
                when {
                    bean.atNumber > 99 -> {
                        "${bean.atNumber}+"
                    }
                    else -> {
                        "${bean.atNumber}"
                    }
                }
            ).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(RelativeSizeSpan(1f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFF4B26")), 0,
                    length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            numTv.append(signNumber)

            // The first-person word is used when the signed-in uid equals atUid; otherwise
            // atGender 1 picks one third-person word and any other value picks the other.
            val pronounNa = if (UserConfig.getInstance().uid == bean.atUid) "我" else {
                if (bean.atGender == 1) "他" else "她"
            }
            val signPeople = SpannableString("人想跟${pronounNa}聊天").apply {
                // The 0.75 relative size makes this phrase smaller than the count, which stays at
                // 1f; both use the same color.
                setSpan(RelativeSizeSpan(0.75f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFF4B26")), 0,
                    length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            numTv.append(signPeople)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
