/*
 * Handles the confirm click of the buy dialog. It logs a buy event and checks the user's stored
 * points against the price of the first buy item. If the points are short, it opens a gold
 * recharge dialog. Otherwise it passes the purchase to GroupCosplayRoleDialogUtil.buyGroupCosplay.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.util.Pair
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnClickDismissListener
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog

/**
 * 购买确认弹窗事件监听
 */
class BuyConfirmClickListener(
    private val mContext: Context,
    private val isContinue: Boolean,//是否继续扮演
    private val role: String?,
    private val dismissController: DismissController?,
) : OnClickDismissListener {
    override fun onClick(rootView: View?, currView: View?) {
        MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunid_buy", Pair("option", "购买"))
        // With no buy items loaded, the click only logs the event. Only the first item's price is
        // checked: for example, 80 points against a price of 100 opens the recharge dialog.
        if (GroupCosplayRoleDialogUtil.buyItems.isNotEmpty()) {
            if (UserConfig.getInstance().getLong("POINTS") < GroupCosplayRoleDialogUtil.buyItems[0].point) {
                val dialogFragment = BaseGoldRechargeDialog()
                dialogFragment.setPagename("群身份")
                dialogFragment.show((mContext as AppCompatActivity).supportFragmentManager, "dialog")
                // After a successful recharge, the balance is fetched again but the purchase is
                // not repeated, so the user has to confirm again.
                dialogFragment.setPayResultSuccessCallBack {
                    //充值成功
                    AppToast.makeToast(mContext, "充值成功")
                    GroupCosplayRoleDialogUtil.inquireGold(mContext)
                }
                return
            }
            // When isContinue is true, an empty role is passed. Otherwise role is passed, or an
            // empty string if it is null.
            GroupCosplayRoleDialogUtil.buyGroupCosplay(mContext, if (isContinue) "" else role ?: "", dismissController)
        }
    }
}
