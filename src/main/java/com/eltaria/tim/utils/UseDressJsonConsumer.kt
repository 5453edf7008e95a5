/*
 * On a successful dress use it toasts success, then reloads user info through
 * DressTransferDialogUtil and passes the dismiss controller along; the progress dialog is not
 * cancelled here.
 */
package com.eltaria.tim.utils

import android.content.Context
import com.cyteno.dialog.base.DismissController
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.util.AppToast

class UseDressJsonConsumer(
    private val context: Context,
    private val dismissController: DismissController?
) : JsonConsumer<String>(context) {
    override fun onSuccess(data: String) {
        AppToast.showCustomText1(context, "使用成功")
        DressTransferDialogUtil.getUserInfo(context, dismissController)
    }


}
