/*
 * Runs after a gift is sent. If ToolsUtils.isPlayGiftAnim accepts the gift's animation fields and
 * count, it plays the animation through SvgaUtil, with an SvgaBean built from the gift's fields.
 * The activity is then closed by back press whether or not the animation plays.
 */
package com.eltaria.tim

import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift
import com.eltaria.base.bean.SvgaBean
import com.eltaria.util.ToolsUtils
import com.eltaria.widget.SvgaUtil

class GiftSendSuccessListener(private val activity: GuaGuaCardFetchActivity) : OnSendGiftMsgListener() {
    override fun onSendGiftSuccess(messageGift: MessageGift?) {
        super.onSendGiftSuccess(messageGift)
        // A null gift throws here, so neither the animation nor the back press runs.
        if (ToolsUtils.isPlayGiftAnim(
                messageGift!!.animation,
                messageGift.mp4Cartoon,
                messageGift.anim,
                messageGift.giftNum
            )
        ) {
            SvgaUtil.displaySvg(
                activity.mContext, SvgaBean(
                    messageGift.animation,
                    messageGift.title,
                    messageGift.giftNum
                ).setMp4Cartoon(messageGift.mp4Cartoon)
                    .setGiftCharm(messageGift.giftCharm)
                    .setMoney(messageGift.money)
                    .setAnimGif(messageGift.anim)
            )
        }
        activity.onBackPressed()
    }
}
