/*
 * Click handler for the role dialog's cancel button; it does no work of its own on click.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener

/**
 * 群身份取消按钮事件，点击消失
 */
class ChangeRoleDismissListener : OnClickDismissListener {
    override fun onClick(rootView: View?, currView: View?) {

    }
}
