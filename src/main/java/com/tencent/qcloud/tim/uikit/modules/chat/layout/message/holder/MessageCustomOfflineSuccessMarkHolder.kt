/*
 * Shows a chat message made of a cover image and two avatars, fromUidAvatar and toUidAvatar.
 * initVariableViews binds the three image views. After the base layout, layoutViews reads the
 * custom data as MessageCustom JSON, parses its content again as MessageOfflineSucessMark, and
 * hands the resulting URLs to the Glide helpers.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.ImageView

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageOfflineSucessMark
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.net.glide.GlideUtil

class MessageCustomOfflineSuccessMarkHolder(itemView: View) : MessageEmptyHolder(itemView) {
    private lateinit var ivCover: ImageView

    private lateinit var ivHeadTo: ImageView

    private lateinit var ivHeadFrom: ImageView

    private val TAG = MessageCustomOfflineSuccessMarkHolder::class.java.simpleName

    override fun getVariableLayout(): Int = R.layout.message_adapter_content_offline_success_mark

    override fun initVariableViews() {
        ivCover = rootView.findViewById(R.id.ivCover)

        ivHeadTo = rootView.findViewById(R.id.ivHeadTo)

        ivHeadFrom = rootView.findViewById(R.id.ivHeadFrom)
    }

    override fun layoutViews(msg: MessageInfo, position: Int) {
        super.layoutViews(msg, position)
        try {
            // Any exception from parsing or from the image calls is caught below and only printed,
            // so it does not leave layoutViews.
            val data = String(msg.timMessage.customElem.data)
            val message: MessageCustom = gson.fromJson(data, MessageCustom::class.java)
            val mark: MessageOfflineSucessMark = gson.fromJson(message.content, MessageOfflineSucessMark::class.java)

            // The cover is loaded through GlideMediaUtil with R.mipmap.default_icon as its default
            // image. The two avatars use GlideUtil.loadIcon, which takes no such resource.
            GlideMediaUtil.loadIcon(itemView.context, mark.coverUrl, R.mipmap.default_icon, ivCover)

            GlideUtil.loadIcon(itemView.context, mark.fromUidAvatar, ivHeadFrom)

            GlideUtil.loadIcon(itemView.context, mark.toUidAvatar, ivHeadTo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
