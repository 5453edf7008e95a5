/*
 * On a successful car use it hides the progress dialog, toasts success and closes the caller's
 * dialog when one was given; the response body is not read.
 */
package com.eltaria.tim.utils

import android.content.Context
import com.cyteno.dialog.base.DismissController
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class UseCarJsonConsumer(private val context: Context, private val dismissController: DismissController?) : JsonConsumer<String>(context) {

    override fun onSuccess(data: String) {
        ProgressDialog.cancel()
        AppToast.showCustomText1(context, "使用成功")
        dismissController?.dismissDialog()
    }
}
