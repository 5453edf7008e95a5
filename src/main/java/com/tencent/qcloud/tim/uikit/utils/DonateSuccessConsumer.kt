/*
 * Handles a successful donation by closing the progress dialog and the donation dialog, then
 * thanking the user with the donated gold amount captured at request time.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.cyteno.dialog.base.DismissController
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class DonateSuccessConsumer(private val mContext: Context, private val dismissController: DismissController?,
                            private val totalPay:Long
) :JsonConsumer<String>(mContext){

    override fun onSuccess(t: String?) {
        super.onSuccess(t)
        ProgressDialog.cancel()
        // The controller may be null, and then only the toast is shown.
        dismissController?.dismissDialog()
        AppToast.showCustomText1(mContext,"感谢你为群无私捐献${totalPay}金币用于群发展")
    }
}
