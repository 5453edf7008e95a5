/*
 * After a car is given away, it hides the progress dialog and closes the hosting dialog if a
 * controller was passed. It then shows a fixed confirmation toast and finally notifies the
 * listener.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.cyteno.dialog.base.DismissController
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class GiveGroupCarSuccess(
    private val context: Context,
    private val controller: DismissController?,
    private val listener: GroupCarDialogUtil.GroupCarGiveListener
) : JsonConsumer<String>(context) {

    override fun onSuccess(t: String?) {
        super.onSuccess(t)
        ProgressDialog.cancel()
        controller?.dismissDialog()
        AppToast.showCustomText1(context, "您的座驾已成功送给朋友，朋友一定很高兴呢！")
        listener.onCarGive()
    }
}
