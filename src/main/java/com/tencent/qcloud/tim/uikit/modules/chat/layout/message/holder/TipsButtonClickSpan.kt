/*
 * Draws the button text of a tips message as a blue link with no underline; a tap reports this
 * position and the whole message to the holder's item click listener, with a click type chosen
 * from the tip's type.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTipsWithButton
import com.eltaria.util.ColorUtil

class TipsButtonClickSpan(private val messageTipsWithButton: MessageTipsWithButton,
                          private val holder: MessageTipsHolder,
                          private val position: Int,
                          private val msg: MessageInfo) : ClickableSpan() {
    override fun onClick(widget: View) {

        // type 19 is the world banana group tip
        if (messageTipsWithButton.type == 19) {
            holder.onItemClickListener.onMessageTypeClick(position,
                "MESSAGE_CLICK_TYPE_GROUP_WORLD_BANANA", msg)
        } else {
            holder.onItemClickListener.onMessageTypeClick(position,
                "MESSAGE_CLICK_TYPE_GROUP_ARRIVED_STATION", msg)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call runs first so that the color and underline settings below override it.
        super.updateDrawState(ds)
        ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
        ds.isUnderlineText = false
    }
}
