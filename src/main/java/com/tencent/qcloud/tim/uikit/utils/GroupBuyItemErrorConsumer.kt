/*
 * Error callback for the group item request. It closes the progress dialog, shows the message only
 * for positive codes and returns true only for those codes.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

/**
 *
 * 获取群道具
 *
 * */
class GroupBuyItemErrorConsumer(private val mContext: Context): ThrowableConsumer(mContext){

    override fun onErrorAll(code: Int, str: String?): Boolean {
        ProgressDialog.cancel()
        if(code > 0){
            AppToast.showCustomText1(mContext, str)
        }
        return code > 0
    }
}
