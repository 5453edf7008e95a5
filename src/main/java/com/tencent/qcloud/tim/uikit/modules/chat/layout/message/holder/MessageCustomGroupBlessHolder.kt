/*
 * Shows a group celebration card for two custom business ids, and both use one layout. The
 * envelope's content fills the body, and businessID picks fixed title and action labels. Any other
 * id leaves those two labels with the text they already had, from an earlier bind or from the
 * layout. Only the action label reacts to taps: in select mode it toggles selection and refreshes
 * the row, otherwise it reports a message click.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import kotlin.text.Charsets

class MessageCustomGroupBlessHolder(itemView: View?) : MessageContentHolder(itemView) {

    private var mTvTitle: TextView? = null
    private var mTvContent: TextView? = null
    private var mTvDetail: TextView? = null

    init {
        mTvTitle = rootView.findViewById(R.id.tvTitle)
        mTvContent = rootView.findViewById(R.id.tvContent)
        mTvDetail = rootView.findViewById(R.id.tvDetail)
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_group_bless
    }

    override fun initVariableViews() {

    }


    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        msgContentFrame.background = null

        val customStr = String((msg.timMessage.customElem.data), Charsets.UTF_8)
        try {
            val message = gson.fromJson(customStr, MessageCustom::class.java)
            mTvContent?.text = message.content
            // Each id maps to a fixed pair of labels. For example,
            // "group_msg_sprinkle_flower_wishes" sets the second pair of title and detail.
            when (message.businessID) {
                "group_msg_birthday_wishes" -> {
                    mTvTitle?.text = "群生日"
                    mTvDetail?.text = "送上祝福"
                }
                "group_msg_sprinkle_flower_wishes" -> {
                    mTvTitle?.text = "群升级"
                    mTvDetail?.text = "撒花庆祝"
                }
            }

            // With the frame's own listeners cleared, mTvDetail is the only view on this card that
            // responds to taps.
            msgContentFrame.setOnClickListener(null)
            msgContentFrame.setOnLongClickListener(null)
            mTvDetail?.setOnClickListener {
                if (isShowSelect) {
                    msg.isSelect = !msg.isSelect
                    mAdapter.notifyItemChanged(position)
                } else {
                    onItemClickListener?.onMessageClick(it, position, msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
