/*
 * Handles the current user's group-role response. It shows the role dialog when the identity is
 * set and its end time, in seconds, is still ahead. Otherwise, including a null response, it shows
 * the buy dialog.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.text.TextUtils
import com.eltaria.bean.GroupUserInfoBean
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

/**
 *
 * 我的群角色扮演回调
 *
 * */
class MyCosplayRoleConsumer(private val mContext: Context): JsonConsumer<GroupUserInfoBean>(mContext){

    override fun onSuccess(t: GroupUserInfoBean?) {
        super.onSuccess(t)
        ProgressDialog.cancel()
        if(t != null){
            //当前扮演角色是否有效
            val isValidity = !TextUtils.isEmpty(t.getIdentity()) && System.currentTimeMillis() / 1000 < t.getIdentityEndedAt()
            if(isValidity){
                //未过期
                GroupCosplayRoleDialogUtil.showMyRoleDialog(mContext, t)
            }else{
                // Only an end time that is set and already passed gets the expiry notice. For
                // example, end 1000 at now 1200 shows it, while end 0 goes straight to buying.
                if(t.getIdentityEndedAt() > 0 && System.currentTimeMillis() / 1000 >= t.getIdentityEndedAt()) {
                    AppToast.showCustomText1(mContext, "您的群身份已经过期")
                }
                GroupCosplayRoleDialogUtil.showBuyCosplayRoleDialog(mContext)
            }
        }else{
            //当前用户没有群身份
            GroupCosplayRoleDialogUtil.showBuyCosplayRoleDialog(mContext)
        }

    }
}
