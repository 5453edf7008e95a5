/*
 * Shows a custom chat message as a user card. The message's custom element bytes are decoded to a
 * string and parsed as MessageCustom. That object's content field is parsed a second time, as
 * IslandMemberBean, which fills in the avatar view, the nickname and one line of interests. If
 * parsing or binding throws, the error is printed and the views keep whatever they held before.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.bean.IslandMemberBean
import com.eltaria.util.FontUtil
import com.eltaria.widget.UserHeaderView

class MessageCustomUserCardJobHolder(itemView: View) : MessageEmptyHolder(itemView) {

    private lateinit var ivHead: UserHeaderView
    private lateinit var tvNick: TextView
    private lateinit var tvCommon: TextView

    override fun getVariableLayout(): Int = R.layout.message_adapter_item_user_card_job


    override fun initVariableViews() {
        ivHead = rootView.findViewById(R.id.ivHead)
        tvNick = rootView.findViewById(R.id.tvNick)
        tvCommon = rootView.findViewById(R.id.tvCommon)
    }


    override fun layoutViews(msg: MessageInfo, position: Int) {
        // Runs the base holder's layout first, then binds the card-specific views.
        super.layoutViews(msg, position)
        val str = String(msg.timMessage.customElem.data)

        try {
            // Font sizes are set before parsing, so they still apply when the JSON cannot be read.
            tvNick.textSize = FontUtil.getFontSize(6).toFloat()
            tvCommon.textSize = FontUtil.getFontSize(1).toFloat()
            val customMsg = gson.fromJson(str, MessageCustom::class.java)
            val jsonContent = customMsg.content
            val modelUserHome = gson.fromJson(jsonContent, IslandMemberBean::class.java)

            ivHead.with()
                .setUid(modelUserHome.uid)
                .setAvatar(modelUserHome.avatar)
                .setDecoration(modelUserHome.avatarDecoration)
                .setAvatarStatus(modelUserHome.avatarStatus)
                .build()

            tvNick.text = modelUserHome.nickname

            val tags = StringBuilder()

            // Shared interests take priority, and the general interests list is only used when
            // commonInterest is null or empty.
            if (modelUserHome.commonInterest.isNullOrEmpty()) {
                // The text is cleared because the holder is reused, so an earlier message's text
                // could otherwise remain.
                tvCommon.text = ""
                modelUserHome.interests?.let {
                    // With no interests of either kind, tvCommon is left empty.
                    if (it.isNotEmpty()) {
                        for (interestingBean in it) {
                            // The separator goes only between names, so ["a","b","c"] becomes
                            // "a、b、c".
                            if (tags.isNotEmpty()) {
                                tags.append("、")
                            }
                            tags.append(interestingBean.name)
                        }

                        // The pronoun is 她 only when genderName equals "女", and any other value
                        // gives 他.
                        tvCommon.text = (if (!modelUserHome.genderName.equals("女")) "他" else "她") + "的兴趣爱好是：" + tags
                    }
                }
            } else {
                for (interestingBean in modelUserHome.commonInterest) {
                    if (tags.isNotEmpty()) {
                        tags.append("、")
                    }
                    tags.append(interestingBean.name)
                }

                tvCommon.text =
                    (if (!modelUserHome.genderName.equals("女")) "他" else "她") + "与你有共同的兴趣爱好：" + tags
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
