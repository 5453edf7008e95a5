/*
 * Sets up the recruit-purchase dialog: the user picks a recruit count from a two-column grid, the
 * dialog shows the cost and how long the recruitment runs, and a confirm button either buys or
 * asks the user to recharge. The item listener writes extensionNumber and extensionCost into
 * GroupExtensionDialogUtil, and the confirm listener reads them back. That shared state is why
 * confirm stays disabled until a count is picked. On confirm, the stored "POINTS" balance is
 * compared with the cost: a shortfall opens the recharge dialog, and otherwise buyGroupExtension
 * runs with this dialog's dismissController.
 */
package com.eltaria.tim.utils

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.ext.boldSpan
import com.eltaria.ext.colorSpan
import com.eltaria.tim.R
import com.eltaria.tim.adapter.GroupExtensionAdapter
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import kotlin.jvm.internal.Ref

/**
 * 群推广招募：选择招募人数并购买
 */
class BuyCosplayRoleViewFetcher(private val context: Context) : OnViewFetcher {
    override fun onFetcher(rootView: View?, dismissController: DismissController?) {

        // Each view is held in a Ref.ObjectRef box and read through element inside the listeners
        // below. When rootView is null every box holds null, and each later ?. call skips that
        // view.
        val sureView = Ref.ObjectRef<TextView>()
        sureView.element = rootView?.findViewById(R.id.tvSure)

        //选择数量
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
        //消耗金币
        val costView = Ref.ObjectRef<TextView>()
        costView.element = rootView?.findViewById(R.id.tvCost)
        //消耗金币详情
        val costDetailView = Ref.ObjectRef<TextView>()
        costDetailView.element = rootView?.findViewById(R.id.tvCostDetail)
        //提示语
        val recruitTimeDesView = Ref.ObjectRef<TextView>()
        recruitTimeDesView.element = rootView?.findViewById(R.id.recruitTimeDesTv)

        // Confirm starts disabled because extensionNumber and extensionCost are only set by an
        // item click; without this a purchase could act on values left from an earlier use.
        sureView.element?.isEnabled = false

        recyclerView?.apply {
            layoutManager = GridLayoutManager(this@BuyCosplayRoleViewFetcher.context, 2)
            adapter = GroupExtensionAdapter(this@BuyCosplayRoleViewFetcher.context).apply {
                setDataList(GroupExtensionDialogUtil.extensionInfo?.number!!)
                setOnItemChildClickListener { _, index, item ->
                    sureView.element?.isEnabled = true
                    GroupExtensionDialogUtil.extensionNumber = item
                    //单价*数量 = 消耗，显示单位是万
                    GroupExtensionDialogUtil.extensionCost = GroupExtensionDialogUtil.extensionInfo?.point!! * item
                    costView.element?.text =
                        "${String.format(
                            "%.1f万",
                            (GroupExtensionDialogUtil.extensionCost * 1.0f / 10000)
                        )}"

                    // The duration is looked up in liftConfig using the string of number[index] as
                    // the key, e.g. "20". That is the same count list the adapter was filled with.
                    recruitTimeDesView.element?.let {
                        it.text = SpannableStringBuilder().apply {
                            append("招募新人发布")
                            append(
                                SpannableString(
                                    "时长为${GroupExtensionDialogUtil.extensionInfo?.liftConfig?.get(
                                                GroupExtensionDialogUtil.extensionInfo!!
                                                    .number[
                                                        index
                                                    ].toString()
                                    )}小时"
                                ).boldSpan().colorSpan(R.color.color_1e1e1e)
                            )
                            append("，到期未达人数退还剩余金币")
                        }
                    }
                    costDetailView.element?.let {
                        it.text = SpannableStringBuilder().apply {
                            append("本次招募")
                            append(SpannableString("${GroupExtensionDialogUtil.extensionNumber}").boldSpan())
                            append("人，消耗")
                            append(SpannableString("${String.format("%.1f万", (GroupExtensionDialogUtil.extensionCost * 1.0f / 10000))}").boldSpan())
                            append("金币")
                        }
                    }
                }
            }
        }

        sureView.element?.setOnClickListener {
            // Buying goes ahead when the balance equals the cost exactly; only a strictly smaller
            // balance leads to recharge.
            if (UserConfig.getInstance().getLong("POINTS") < GroupExtensionDialogUtil.extensionCost) {//余额不足
                BaseGoldRechargeDialog()
                    .apply {
                        setPagename("群推广")
                        // The cast requires the dialog's context to be an AppCompatActivity, since
                        // the recharge dialog needs its supportFragmentManager.
                        show((this@BuyCosplayRoleViewFetcher.context as AppCompatActivity).supportFragmentManager, "dialog")
                        // After a successful payment this dialog stays open and inquireGold is
                        // called, so the user taps confirm again to buy.
                        setPayResultSuccessCallBack {
                            AppToast.makeToast(this@BuyCosplayRoleViewFetcher.context, "充值成功")
                            GroupExtensionDialogUtil.inquireGold(this@BuyCosplayRoleViewFetcher.context)
                        }
                    }
            } else {
                // dismissController is handed on, so the purchase call holds the means to close
                // this dialog.
                GroupExtensionDialogUtil.buyGroupExtension(context, dismissController)
            }
        }

    }
}
