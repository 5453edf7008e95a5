/*
 * Error handler for the dress send request: it always cancels the progress dialog and, only for a
 * positive code, toasts the message and returns true.
 */
package com.eltaria.tim.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class SendDressErrorConsumer(private val context: Context) : ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, msg: String): Boolean {
        ProgressDialog.cancel()
        if (code > 0) AppToast.showCustomText1(context, msg)
        return code > 0
    }
}
