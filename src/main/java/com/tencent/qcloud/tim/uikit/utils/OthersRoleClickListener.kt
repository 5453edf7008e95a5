/*
 * Click that only requests the current user's own group role through
 * GroupCosplayRoleDialogUtil.getMyCosplayRole.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener

/**
 * 其他人的群身份列表事件
 */
class OthersRoleClickListener (private val mContext: Context): OnClickDismissListener{
    override fun onClick(rootView: View?, currView: View?) {
        GroupCosplayRoleDialogUtil.getMyCosplayRole(mContext)
    }
}
