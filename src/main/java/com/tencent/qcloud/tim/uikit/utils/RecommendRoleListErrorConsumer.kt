/*
 * Failure callback for the recommendation list. It shows the message for positive codes and
 * returns true only for those. Unlike the other error consumers, it closes no progress dialog.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast

/**
 *
 * 获取群角色推荐列表失败回调
 *
 * */
class RecommendRoleListErrorConsumer(private val mContext: Context): ThrowableConsumer(mContext){

    override fun onErrorAll(code: Int, str: String?): Boolean {
        if(code > 0){
            AppToast.showCustomText1(mContext, str)
        }
        return code > 0
    }
}
