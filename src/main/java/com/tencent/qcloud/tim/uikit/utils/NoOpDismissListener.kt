/*
 * A click listener for dialog views that does nothing when clicked.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener

class NoOpDismissListener : OnClickDismissListener {
    override fun onClick(rootView: View?, currView: View?) {
    }
}
