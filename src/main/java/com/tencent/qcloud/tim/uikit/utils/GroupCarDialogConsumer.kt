/*
 * A JSON success consumer that opens the group sign-in calendar dialog at the bottom of the screen
 * once the sign-task list arrives. It passes its days, startDate and the received list to
 * GroupCarDialogViewFetcher. When the dialog is dismissed, it notifies the shared
 * GroupSignDialogUtil.groupSignListener, if one is set.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.view.Gravity
import com.cyteno.dialog.common.ADialog
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.bean.GroupSignTaskBean
import com.eltaria.net.consumer.JsonConsumer

class GroupCarDialogConsumer(
    private val mContext: Context,
    private val days: Int,
    private val startDate: String
) :
    JsonConsumer<GroupSignTaskBean>(mContext) {
    override fun onSuccess(list: MutableList<GroupSignTaskBean>?) {
        // The base handling runs before the dialog is built.
        super.onSuccess(list)

        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_fix_group_sign)
            .gravity(Gravity.BOTTOM)
            .onDismissListener {
                val groupSignListener = GroupSignDialogUtil.groupSignListener
                groupSignListener?.onDismiss()
            }
            .viewFetcher(GroupCarDialogViewFetcher(days, mContext, startDate, list))
            .viewOnClickDismissListener(R.id.ivClose) { _, _ -> } //点击id忽略dismiss
            .show()

    }
}
