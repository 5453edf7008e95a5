/*
 * Error consumer that always cancels the progress dialog. It shows the server error text only for
 * positive codes and returns true only in that case.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class GroupCarErrorConsumer(private val mContext: Context) :
    ThrowableConsumer(mContext) {
    override fun onErrorAll(code: Int, error: String?): Boolean {
        ProgressDialog.cancel()
        if (code > 0) {
            AppToast.showCustomText1(mContext, error)
        }
        return code > 0
    }
}
