/*
 * Error handler for the user-info request: it always cancels the progress dialog and, for positive
 * codes only, shows the message as a short toast and returns true.
 */
package com.eltaria.tim.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class UserInfoErrorConsumer(private val context: Context) : ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, msg: String): Boolean {
        ProgressDialog.cancel()
        if (code > 0) AppToast.showShortText(context, msg)
        return code > 0
    }
}
