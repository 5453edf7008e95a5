/*
 * Shows a two-button dialog once the daily greeting quota is used up, and records events through
 * MobAgentUtils when the dialog opens and when either button is tapped. The dialog text gives the
 * quota as 50 per day. Only the confirm button goes further: it opens the VIP purchase dialog on
 * the FragmentManager that the caller passed in.
 */
package com.eltaria.utlis

import android.content.Context
import android.util.Pair
import androidx.fragment.app.FragmentManager
import com.cyteno.dialog.common.ADialog
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.util.VipPayManager

object HomeGreetDialogUtil {
    //超出问好次数时弹窗
    fun showGreetCountOutDialog(context: Context, fragmentManager: FragmentManager) {
        // The event is recorded before the dialog is built, so it is counted on every call,
        // whichever button is tapped afterwards.
        MobAgentUtils.addAgent(
            context,
            "xqd_sayhello_cishu"
        )
        // Both buttons record the same event id and differ only in the swtichstate value.
        ADialog.newBuilder()
            .with(context)
            .width(0.8f)
            .layoutId(R.layout.dialog_two_button_honrital)
            .viewText(R.id.tvTitle,"今日问好次数已用完")
            .viewText(R.id.tvContent,"每天50次问好机会，您今日已用完，如想继续问好请开通会员服务")
            .viewText(R.id.tvCancel,"暂不开通")
            .viewText(R.id.tvSure,"开通会员")
            .viewOnClickDismissListener(R.id.tvCancel) { _, _ ->
                MobAgentUtils.addAgent(
                    context,
                    "xqd_sayhello_kaitong",
                    Pair("swtichstate","暂不开通")
                )
            }
            .viewOnClickDismissListener(R.id.tvSure) { _, _ ->
                MobAgentUtils.addAgent(
                    context,
                    "xqd_sayhello_kaitong",
                    Pair("swtichstate","开通会员")
                )
                // This uses the fragmentManager captured from the call, so that manager must still
                // be usable when the user taps.
                VipPayManager.Builder()
                    .setDefaultPrivilegeIndex(18)
                    .setPageFromName("首页交友")
                    .setMainOpenMember(true)
                    .setFragmentManager(fragmentManager)
                    .showVipDialog()
            }
            .create()
            .show()
    }
}
