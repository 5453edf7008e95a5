/*
 * Fills the change-role dialog's text field with the current identity. On confirm, it sends the
 * edited text to GroupCosplayRoleDialogUtil.changeRole along with the dialog's dismiss controller.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.util.AppToast

/**
 *
 * 更换群身份
 *
 * */
class ChangeRoleFetcher(private val identity: String?, private val mContext: Context): OnViewFetcher{

    override fun onFetcher(rootView: View?, dismissController: DismissController?) {
        val etRole = rootView?.findViewById<EditText>(R.id.etRole)
        val tvSure = rootView?.findViewById<TextView>(R.id.tvSure)
        etRole?.setText(identity)
        tvSure?.apply {
            setOnClickListener {
                // An empty field, including one the user cleared, is refused with a prompt. The
                // text is sent as typed, with no trimming, so a field holding only spaces passes.
                if(etRole?.text.toString().isEmpty()){
                    AppToast.showCustomText1(mContext, "请输入群身份")
                    return@setOnClickListener
                }
                //更换群身份
                GroupCosplayRoleDialogUtil.changeRole(mContext, etRole?.text.toString(), dismissController)
            }
        }
    }
}
