/*
 * On success it cancels the progress dialog, passes the possibly null UserInfoBean to
 * UserConfig.init, and then closes the caller's dialog when a controller was given.
 */
package com.eltaria.tim.utils

import android.content.Context
import com.cyteno.dialog.base.DismissController
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.UserInfoBean
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog

class UserInfoJsonConsumer(context: Context, private val dismissController: DismissController?) :
    JsonConsumer<UserInfoBean>(context) {
    override fun onSuccess(data: UserInfoBean?) {
        ProgressDialog.cancel()
        UserConfig.init(data)
        dismissController?.dismissDialog()
    }
}
