/*
 * Renewal click that opens the pay-role dialog for the held identity. Unlike
 * MyRoleChangeClickListener, it does not check whether the identity has expired.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener
import com.eltaria.bean.GroupUserInfoBean

/**
 * 续费监听器
 */
class MyRolePayClickListener(
    private val mContext: Context,
    private val groupUserInfoBean: GroupUserInfoBean,
) : OnClickDismissListener {

    override fun onClick(rootView: View?, currView: View?) {
        GroupCosplayRoleDialogUtil.showPayRoleDialog(mContext, groupUserInfoBean.identity)
    }
}
