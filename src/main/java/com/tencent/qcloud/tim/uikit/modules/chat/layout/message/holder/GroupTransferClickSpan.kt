/*
 * Draws part of a tips message as a blue link with no underline; tapping it sends the message's
 * group ID to the holder's item click listener as a group-transfer click at this position.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.util.ColorUtil

class GroupTransferClickSpan(private val msg: MessageInfo,
    private val holder: MessageTipsHolder, private val position: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val targetGroupId = msg.timMessage.groupID

        holder.onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_GROUP_TRANSFER_VIEW", targetGroupId)

    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call runs first so that the color and underline settings below override
        // whatever it applied.
        super.updateDrawState(ds)
        ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
        ds.isUnderlineText = false

    }
}
