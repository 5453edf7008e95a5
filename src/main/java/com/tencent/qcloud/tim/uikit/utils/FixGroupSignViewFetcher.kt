/*
 * Shows the purchasable group sign-in packages from GroupSignDialogUtil.buyItems as a
 * single-choice list and handles the confirm button. Tapping a row marks only that row as
 * selected. On confirm, the selected item's point cost is checked against the stored "POINTS"
 * balance. If the balance is too low, a recharge dialog opens; otherwise
 * GroupSignDialogUtil.buyGroupSign is called with the item's id and number.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.GroupBuyItemAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog

class FixGroupSignViewFetcher(private val mContext: Context) : OnViewFetcher {

    override fun onFetcher(rootView: View?, dismissController: DismissController?) {
        val tvSure = rootView?.findViewById<TextView>(R.id.tvSure)
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        val adapter = GroupBuyItemAdapter(mContext)
        adapter.setDataList(GroupSignDialogUtil.buyItems)
        // Each tap rewrites isSelect on every row, so only the tapped row stays selected. For
        // example, tapping position 2 of 4 rows sets rows 0, 1 and 3 to false and row 2 to true.
        // notifyDataSetChanged then redraws every row.
        adapter.setOnItemClickListener { view: View?, position: Int ->
            val dataList = adapter.dataList
            for (index in 0 until dataList.size) {
                val itemBean = adapter.dataList[index] as GroupDressBuyItemBean
                itemBean.isSelect = index == position
            }
            adapter.notifyDataSetChanged()
        }
        recyclerView?.adapter = adapter

        tvSure?.setOnClickListener {
            // If buyItems is empty, the confirm tap does nothing.
            if (GroupSignDialogUtil.buyItems.isNotEmpty()) {
                var points = 0L
                var id = ""
                var number = 0
                // If no row is selected, id stays empty. If several rows were selected, the last
                // one in the list wins.
                for (groupSignBuyItem in adapter.dataList as List<GroupDressBuyItemBean>) {
                    if (groupSignBuyItem.isSelect) {
                        points = groupSignBuyItem.point
                        id = groupSignBuyItem.id
                        number = groupSignBuyItem.number
                    }
                }
                if (id.isEmpty()){
                    AppToast.showShortText(mContext,"您还没有选择购买张数哦")
                    return@setOnClickListener
                }

                MobAgentUtils.addAgent(mContext,"xqd_groupchat_buqian", Pair("switchstate",number.toString() + "张" ))

                // The recharge dialog needs mContext to be an AppCompatActivity, because the cast
                // is used to reach its fragment manager. After a successful payment the code only
                // refreshes the gold balance. The purchase is not retried, so the user has to tap
                // confirm again.
                if (UserConfig.getInstance().getLong("POINTS") < points) {
                    val baseGoldRechargeDialog = BaseGoldRechargeDialog()
                    baseGoldRechargeDialog.setPagename("群补签")
                    baseGoldRechargeDialog.show((mContext as AppCompatActivity).supportFragmentManager, "dialog")
                    baseGoldRechargeDialog.setPayResultSuccessCallBack{
                        AppToast.makeToast(mContext, "充值成功")
                        //充值后查询金币
                        GroupSignDialogUtil.inquireGold(mContext)
                    }
                    return@setOnClickListener
                }
                // Only reached when a row is selected and the stored balance is at least that
                // row's points.
                GroupSignDialogUtil.buyGroupSign(mContext, id, number, dismissController)
            }
        }
    }

}
