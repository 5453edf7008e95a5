/*
 * Shows a birthday card for one group member, parsed from the custom envelope's content into
 * MessageGroupMemberBirth. The code compares birth.uid with UserConfig's uid to tell whether the
 * birthday is the signed-in user's own. That result sets the gift label and the text shown, and
 * decides what the bonus area opens: the owner gets selfContent and the group bonus, everyone else
 * gets content and a gift flow for that uid. The bless button skips the item listener and sends a
 * greeting with a random wish straight through GroupChatManagerKit.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.random.Random
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGroupMemberBirth
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.FontUtil
import com.eltaria.widget.imageview.CircleImageView
import kotlin.text.Charsets

class MessageCustomGroupMemberBirthdayHolder(itemView: View?) : MessageContentHolder(itemView) {

    /**
     * These fields are set during construction, in the order they are declared. A view absent from
     * the layout stays null, and every use below skips it via ?. calls.
     */
    private var mTvContent: TextView? = rootView.findViewById(R.id.tvContent)
    private var tvTitle: TextView? = rootView.findViewById(R.id.tvTitle)
    private var tvBless: TextView? = rootView.findViewById(R.id.tvBless)
    private var clBonus: ConstraintLayout? = rootView.findViewById(R.id.clBonus)
    private var tvGift: TextView? = rootView.findViewById(R.id.tvGift)
    private var avatarIv: CircleImageView? = rootView.findViewById(R.id.avatarIv)

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_group_member_birthday
    }

    override fun initVariableViews() {

    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        msgContentFrame.background = null

        val customStr = String((msg.timMessage.customElem.data), Charsets.UTF_8)
        try {
            val message = gson.fromJson(customStr, MessageCustom::class.java)
            val birth = gson.fromJson(message.content, MessageGroupMemberBirth::class.java)

            tvTitle?.textSize = FontUtil.getFontSize(6).toFloat()
            mTvContent?.textSize = FontUtil.getFontSize(1).toFloat()
            tvTitle?.text = birth.nickname
            msgContentFrame.setOnClickListener(null)
            msgContentFrame.setOnLongClickListener(null)

            if (birth.uid.equals(UserConfig.getInstance().uid)) {
                tvGift?.text = "发红包"
                mTvContent?.text = birth.selfContent
            } else {
                // A gender of "1" picks the first pronoun, and any other value, null included,
                // picks the second.
                tvGift?.text = "送${if (birth.gender == "1") "他" else "她"}礼物"
                mTvContent?.text = birth.content
            }

            // This event is logged on every bind, so a card that scrolls back into view is logged
            // again.
            MobAgentUtils.addAgent(itemView.context, "xqd_show_birthady_card")
            GlideMediaUtil.loadIcon(itemView.context, birth.avatar, avatarIv)

            // Bless ignores select mode and sends a new group message right away. For example,
            // with six wishes Random.nextInt(6) yields an index from 0 to 5. That wish, which
            // starts with a comma, goes to buildGroupWelcomeMessage together with the member's uid
            // and nickname.
            tvBless?.setOnClickListener {
                MobAgentUtils.addAgent(itemView.context, "xqd_groupchat_groupbirthday_zhufu")
                // Send a greeting with a randomly picked wish
                val info: MessageInfo? = MessageInfoUtil.buildGroupWelcomeMessage(birth.uid,
                        birth.nickname, blessWishs[Random.nextInt(blessWishs.size)], 0)
                GroupChatManagerKit.getInstance().sendMessage(info, false, null)
            }
            clBonus?.setOnClickListener {
                if (isShowSelect) {
                    msg.isSelect = !msg.isSelect
                    mAdapter.notifyItemChanged(position)
                } else {
                    MobAgentUtils.addAgent(itemView.context, "xqd_groupchat_groupbirthday_guo")
                    // When no listener is set, the tap only records the first analytics event.
                    if (onItemClickListener != null) {
                        if (birth.uid.equals(UserConfig.getInstance().uid)) {
                            onItemClickListener.onGroupBonusClick()
                        } else {
                            MobAgentUtils.addAgent(itemView.context, "xqd_click_birthady_card_givinggifts")
                            onItemClickListener.onUserGiftClick(msg, birth.uid)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The bless handler picks an index from this array's size, so wishes can be added or removed
     * without changing that code.
     */
    private val blessWishs = arrayOf(",祝你生日快乐健康长寿", ",幸福好运送给你!祝你生日愉快!", ",愿你青春常在,容颜不改,快乐永远!",
            ",朋友,在这美好的日子祝你生日快乐!", ",生日快乐,愿你常与开心作伴!", ",今天你幸福,全世界都祝福!")
}
