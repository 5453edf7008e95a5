/*
 * Handles a successful dress gift send by hiding the progress dialog, toasting, refreshing the
 * gold balance, and building a MessageDressTransfer card from the shared
 * DressTransferDialogUtil.dressTransfer plus the server's logId. The card is then sent in the
 * one-to-one chat and the caller's dialog is closed, so the shared dressTransfer must be set
 * before this runs.
 */
package com.eltaria.tim.utils

import android.content.Context
import android.util.Pair
import com.cyteno.dialog.base.DismissController
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDressTransfer
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import org.json.JSONObject

class SendDressJsonConsumer(private val context: Context, private val dismissController: DismissController?) :
    JsonConsumer<String>(context){

    override fun onSuccess(data: String) {
        ProgressDialog.cancel()
        AppToast.showCustomText1(context,"赠送成功")
        DressTransferDialogUtil.inquireGold(context)
        val jsonObject=JSONObject(data)
        // The logId read here becomes the card's fetchId further down.
        val logId=jsonObject.optString("logId")
        val dressTransfer=MessageDressTransfer()
        dressTransfer.dress=DressTransferDialogUtil.dressTransfer?.dress
        dressTransfer.gotDressUid=DressTransferDialogUtil.dressTransfer?.gotDressUid
        dressTransfer.type=2
        // giftType 2 takes precedence over the dress type; for example, giftType 1 with dress type
        // 3 gets the homepage background title. A dress type outside 1 to 4 leaves the title
        // unset.
        if (DressTransferDialogUtil.dressTransfer?.giftType== 2){
            dressTransfer.title= "送你一个座驾，快去装扮起来吧"
        } else if (DressTransferDialogUtil.dressTransfer?.dress?.type==1){
            dressTransfer.title= "送你一个精美头像框，快去装扮起来吧"
        }else if (DressTransferDialogUtil.dressTransfer?.dress?.type==2){
            dressTransfer.title= "送你一个精美聊天气泡，快去装扮起来吧"
        }else if (DressTransferDialogUtil.dressTransfer?.dress?.type==3){
            dressTransfer.title= "送你一个精美主页背景，快去装扮起来吧"
        }else if (DressTransferDialogUtil.dressTransfer?.dress?.type==4){
            dressTransfer.title= "送你一个主页欢迎动画装扮，快去装扮起来吧"
        }
        // The !! throws a NullPointerException when the shared dressTransfer is null, after the
        // toast and the gold refresh have already run.
        dressTransfer.giftType= DressTransferDialogUtil.dressTransfer?.giftType!!
        dressTransfer.fetchId=logId
        dressTransfer.giftNum=1
        // Records the gift kind and dress name for analytics; giftNum is fixed at 1 for every
        // send.
        MobAgentUtils.addAgent(context,"xqd_im_present_number",
        Pair("type", if (dressTransfer.giftType==2) "道具" else "装扮"),
            Pair("name", DressTransferDialogUtil.dressTransfer?.dress?.name)
        )
        val msg = MessageInfoUtil.buildDressTransferMessage(dressTransfer)
        C2CChatManagerKit.getInstance().sendMessage(msg,false,null)
        dismissController?.dismissDialog()
    }
}
