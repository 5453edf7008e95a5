/*
 * Shows a chat message as a game link card without the usual bubble. The custom element's bytes
 * are read as MessageCustom JSON, and its content string is parsed again as MessageLinkGame, whose
 * title, description and icon fill the card. Tapping the card records an analytics event, then
 * opens the web activity through ARouter only for http or https links.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.net.Uri
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLinkGame
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.FontUtil

class MessageCustomLinkGameHolder(itemView: View) : MessageContentHolder(itemView) {
    private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)

    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

    private val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)

    private val clContent: ConstraintLayout = itemView.findViewById(R.id.clContent)

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_link_game
    }

    override fun initVariableViews() {

    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        // Clearing the content frame's background lets the card draw on its own, in line with
        // showBuble returning false.
        msgContentFrame.background = null
        val data = String(msg.timMessage.customElem.data)
        try {
            // Font sizes are set before parsing, so they still apply when the JSON is malformed
            // and the catch block is reached.
            tvTitle.textSize = FontUtil.getFontSize(6).toFloat()
            tvDesc.textSize = FontUtil.getFontSize(1).toFloat()
            val message = gson.fromJson(data, MessageCustom::class.java)
            val messageLinkGame: MessageLinkGame = gson.fromJson(message.content, MessageLinkGame::class.java)

            tvTitle.text = messageLinkGame.title
            tvDesc.text = messageLinkGame.desc
            GlideUtil.loadIcon(itemView.context, messageLinkGame.icon, ivIcon)

            clContent.setOnClickListener {
                // The event is logged on every tap, before the URL check, so taps on links that
                // are then rejected are still counted.
                MobAgentUtils.addAgent(
                    itemView.context,
                    "xqd_chickengame_sharechat",
                    Pair("uid", UserConfig.getInstance().uid)
                )
                if (!isWebUrl(messageLinkGame.url)) {
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/app/WebActivity")
                    .withString("Web", messageLinkGame.url)
                    .navigation(itemView.context);
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showBuble(): Boolean {
        return false;
    }

    private fun isWebUrl(url: String?): Boolean {
        val scheme = Uri.parse(url ?: return false).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

}
