/*
 * Change-role click that compares the identity's end time, in seconds, with the current time.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener
import com.eltaria.bean.GroupUserInfoBean
import com.eltaria.util.AppToast

/**
 * 更换角色监听器
 */
class MyRoleChangeClickListener(
    private val groupUserInfoBean: GroupUserInfoBean,
    private val mContext: Context,
): OnClickDismissListener{

    override fun onClick(rootView: View?, currView: View?) {
        // At or past the end time, for example end 1000 at now 1000, the user is sent to the
        // renewal dialog instead of the change dialog.
        if (System.currentTimeMillis() / 1000 >= groupUserInfoBean.getIdentityEndedAt()) {
            AppToast.showCustomText1(mContext, "您的群身份已经过期")
            GroupCosplayRoleDialogUtil.showPayRoleDialog(mContext, groupUserInfoBean.getIdentity())
        } else {
            GroupCosplayRoleDialogUtil.showChangeRoleDialog(mContext, groupUserInfoBean.getIdentity())
        }
    }

}
