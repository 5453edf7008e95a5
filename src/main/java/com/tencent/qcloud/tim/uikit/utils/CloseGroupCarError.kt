/*
 * Handles a failed request to close a group car: it hides the shared progress dialog, shows the
 * server message only for positive codes, and returns whether the code was positive.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class CloseGroupCarError(private val context: Context) : ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, message: String?): Boolean {
        ProgressDialog.cancel()
        if (code > 0) AppToast.showCustomText1(context, message)
        return code > 0
    }
}
