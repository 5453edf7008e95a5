/*
 * Failure callback for fetching the user's own group role. It closes the progress dialog, shows
 * the message for positive codes and returns true only for those codes.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

/**
 *
 * 获取我扮演的群角色失败回调
 *
 * */
class MyCosplayRoleErrorConsumer(private val mContext: Context): ThrowableConsumer(mContext){

    override fun onErrorAll(code: Int, str: String?): Boolean {
        ProgressDialog.cancel()
        if(code > 0){
            AppToast.showCustomText1(mContext, str)
        }
        return code > 0
    }
}
