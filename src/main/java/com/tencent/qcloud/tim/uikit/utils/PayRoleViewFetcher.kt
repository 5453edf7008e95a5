/*
 * Wires a dialog's confirm view so that tapping it opens the role purchase confirmation for the
 * given role, passing along this dialog's dismiss controller.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.tencent.qcloud.tim.uikit.R

class PayRoleViewFetcher(private val mContext:Context,private val role:String?) : OnViewFetcher {

    override fun onFetcher(rootView: View?, dismissController: DismissController?) {
        // If the layout has no tvSure view, no click handler is set.
        val sureView = rootView?.findViewById<TextView>(R.id.tvSure)
        sureView?.setOnClickListener {
            GroupCosplayRoleDialogUtil.showBuyConfirmDialog(mContext, role, dismissController,true)
        }
    }

}
