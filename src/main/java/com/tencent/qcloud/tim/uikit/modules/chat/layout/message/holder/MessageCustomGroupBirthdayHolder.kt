/*
 * Shows a group birthday card whose text comes straight from the content field of the gson-parsed
 * custom envelope. Views are looked up once, in the constructor, and each bind rewires two tap
 * targets: the bless button and the bonus area. In select mode both targets toggle the message's
 * selected flag and refresh this row through the adapter. Otherwise each one records its own
 * analytics event and forwards to the item click listener: the bless button as a message click,
 * the bonus area as a group bonus click.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.base.common.MobAgentUtils
import kotlin.text.Charsets

class MessageCustomGroupBirthdayHolder(itemView: View?) : MessageContentHolder(itemView) {

    private var mTvContent: TextView? = null
    private var tvBless: TextView? = null
    private var clBonus: ConstraintLayout? = null

    /**
     * Lookups happen here, while initVariableViews stays empty. Because the fields are nullable
     * and used through ?. calls, a view missing from the layout is simply skipped.
     */
    init {
        mTvContent = rootView.findViewById(R.id.tvContent)
        tvBless = rootView.findViewById(R.id.tvBless)
        clBonus = rootView.findViewById(R.id.clBonus)
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_group_birthday
    }

    override fun initVariableViews() {

    }


    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        msgContentFrame.background = null

        val customStr = String((msg.timMessage.customElem.data), Charsets.UTF_8)
        try {
            val message = gson.fromJson(customStr, MessageCustom::class.java)
            mTvContent?.text = message.content

            // With the frame's click and long-click listeners removed, the two inner views are the
            // only tap targets on this card.
            msgContentFrame.setOnClickListener(null)
            msgContentFrame.setOnLongClickListener(null)

            tvBless?.setOnClickListener {
                if (isShowSelect) {
                    msg.isSelect = !msg.isSelect
                    mAdapter.notifyItemChanged(position)
                } else {
                    MobAgentUtils.addAgent(itemView.context, "xqd_groupchat_groupbirthday_zhufu")
                    onItemClickListener?.onMessageClick(it, position, msg)
                }
            }
            clBonus?.setOnClickListener {
                if (isShowSelect) {
                    msg.isSelect = !msg.isSelect
                    mAdapter.notifyItemChanged(position)
                } else {
                    MobAgentUtils.addAgent(itemView.context, "xqd_groupchat_groupbirthday_guo")
                    onItemClickListener?.onGroupBonusClick()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
