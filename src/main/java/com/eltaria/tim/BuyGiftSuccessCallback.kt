/*
 * Runs for each batch-send response. A shared BooleanRef lets only the first response show
 * feedback: a coin-error dialog when fewer users were sent to than were selected, otherwise a
 * success toast. Every response hides the unread-gift panel.
 */
package com.eltaria.tim

import android.view.View

import com.eltaria.bean.UserSimple
import com.eltaria.util.AppToast
import com.eltaria.util.DialogV8200Manage

import kotlin.jvm.internal.Ref

import okhttp3.ResponseBody

class BuyGiftSuccessCallback(
    private val hasShowDialog: Ref.BooleanRef,
    private val actualSendCount: Int,
    private val sendGiftUsers: List<UserSimple>,
    private val dialog: UnReadSpecialDialog
):(ResponseBody) -> Unit {
    override fun invoke(t: ResponseBody) {
        if (!hasShowDialog.element) {
            hasShowDialog.element = true

            if (actualSendCount < sendGiftUsers.size) {
                DialogV8200Manage.getInstance().showCoinErrorDialog(dialog.context)
            } else {
                AppToast.showCustomText1(
                    dialog.context,
                    "一键回谢成功~\n心意已送达"
                )
            }
        }
        dialog.unreadGiftCl.visibility = View.GONE
    }


}
