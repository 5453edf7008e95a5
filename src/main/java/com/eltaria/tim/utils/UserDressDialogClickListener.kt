/*
 * Click handler that logs one analytics event tagged 道具 when the shared giftType is 2 and 装扮
 * otherwise, including when dressTransfer is null; it does nothing besides logging.
 */
package com.eltaria.tim.utils

import android.content.Context
import android.util.Pair
import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener
import com.eltaria.base.common.MobAgentUtils

class UserDressDialogClickListener(private val context: Context) : OnClickDismissListener {
    override fun onClick(rootView: View, currView: View) {
        MobAgentUtils.addAgent(
        context,
        "xqd_im_send_get_notice_notnow",
        Pair(
            "type",
            if (DressTransferDialogUtil.dressTransfer?.giftType == 2) "道具" else "装扮"
        )
        )
    }

}
