/*
 * Renders a custom chat message whose custom element bytes hold JSON. The JSON is decoded into
 * MessageCustom, and its content string is decoded again into C2CGiftNotifyBean. The bean supplies
 * the icon, message text and button label. The lateinit view fields are filled by
 * initVariableViews, and layoutViews reads them, so that call must come first. Only the button
 * area reports clicks, through onMessageClick with the position and message.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.bean.C2CGiftNotifyBean
import com.eltaria.net.glide.GlideUtil

class MessageCustomC2CGiftNotifyHolder(itemView: View) : MessageEmptyHolder(itemView) {
    private val TAG = MessageCustomC2CGiftNotifyHolder::class.java.simpleName
    private lateinit var tvButton: TextView
    private lateinit var tvContent: TextView
    private lateinit var ivIcon: ImageView
    private lateinit var llButton: LinearLayout

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_c2c_gift_notify
    }

    /**
     * If these fields are unset when layoutViews runs, the access throws inside its try and the
     * row is left unfilled.
     */
    override fun initVariableViews() {
        tvButton = rootView.findViewById(R.id.tvButton)
        tvContent = rootView.findViewById(R.id.tvContent)
        ivIcon = rootView.findViewById(R.id.ivIcon)
        llButton = rootView.findViewById(R.id.llButton)
    }

    override fun layoutViews(msg: MessageInfo, position: Int) {
        // The base class lays out the shared message parts before the custom views are filled.
        super.layoutViews(msg, position)
        try {
            val data = String(msg.timMessage.customElem.data)
            val custom: MessageCustom = gson.fromJson(data, MessageCustom::class.java)
            // The content field is itself a JSON string, so the data is parsed twice.
            val bean: C2CGiftNotifyBean = gson.fromJson(custom.content, C2CGiftNotifyBean::class.java)

            GlideUtil.loadIcon(itemView.context, bean.icon, ivIcon, R.mipmap.ic_c2c_gift_notify)
            tvContent.setText(bean.msg)
            tvButton.setText(bean.button)

            // The empty listener makes taps on the content frame do nothing, leaving llButton as
            // the only click source.
            msgContentFrame.setOnClickListener { }
            llButton.setOnClickListener { v -> onItemClickListener?.onMessageClick(v, position, msg) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
