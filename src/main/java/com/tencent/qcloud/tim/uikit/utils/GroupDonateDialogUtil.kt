/*
 * Runs the group gold donation flow from a singleton that keeps the group id and the loaded
 * donation options as shared state. init must come first: it stores the group id and fetches the
 * options, and ConfigSuccessConsumer fills buyItems and calls showDonateDialog. The dialog shows
 * the options as a single-selection grid. On confirm, a selection larger than the cached balance
 * opens a recharge dialog, and anything else goes to donateGold. donateGold posts the group id and
 * amount, and DonateSuccessConsumer or DonateErrorConsumer handles the reply on the main thread.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnClickDismissListener
import com.cyteno.dialog.base.OnViewFetcher
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.GroupDonateAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import com.eltaria.util.UserPointsUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object GroupDonateDialogUtil {
    /**
     * Filled by ConfigSuccessConsumer and handed straight to the grid adapter, so it holds the
     * options from the most recent successful load.
     */
    var buyItems = ArrayList<GroupDressBuyItemBean>()
    /**
     * Empty until init runs, and donateGold sends whatever value is stored here.
     */
    private var gid: String = ""


    /**
     * 捐献金币
     */
    @SuppressLint("CheckResult")
    private fun donateGold(mContext: Context, totalPay: Long, dismissController: DismissController?) {
        val map = HashMap<String, Any>()
        map["gid"] = gid
        map["point"] = totalPay
        ProgressDialog.show(mContext, false)
        // The request runs on the IO scheduler and results arrive on the main thread, because both
        // consumers touch dialogs and toasts.
        RetrofitManager.getRetrofit().create(IChatApi::class.java).donateGold(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DonateSuccessConsumer(mContext,dismissController,totalPay), DonateErrorConsumer(mContext))
    }

    
    @SuppressLint("CheckResult")
    private fun getGroupDonateItem(mContext: Context) {
        ProgressDialog.show(mContext, true)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getGroupDonateItem()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConfigSuccessConsumer(mContext), ConfigErrorConsumer(mContext))
    }
    /**
     * 展示捐献金币dialog
     */
    fun showDonateDialog(mContext: Context) {
        // Guards direct callers, since ConfigSuccessConsumer only calls this with a non-empty
        // list.
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置补签购买项")
            return
        }

        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_buy_group_donate)
            .gravity(Gravity.CENTER)
            .width(0.8f)
            .viewFetcher(object : OnViewFetcher {
                override fun onFetcher(rootView: View?, dismissController: DismissController?) {
                    val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
                    val sureView = rootView?.findViewById<TextView>(R.id.tvSure)
                    if (recyclerView != null) {
                        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                        val adapter = GroupDonateAdapter(mContext)
                        // Keeps at most one option selected: every bean is marked unselected
                        // except the one at the clicked position, and then the whole grid is
                        // redrawn.
                        adapter.setOnItemChildClickListener { _, i, _ ->
                            adapter.dataList.forEachIndexed { index, groupDressBuyItemBean ->
                                groupDressBuyItemBean.isSelect = index == i
                            }
                            adapter.notifyDataSetChanged()
                        }
                        adapter.setDataList(buyItems)
                        recyclerView.adapter = adapter
                    }
                    if (sureView != null) {
                        sureView.setOnClickListener {
                            MobAgentUtils.addAgent(mContext,"xqd_groupchat_qunjinbi_juanxian", Pair("option","确认捐赠"))

                            // Stays 0 when nothing is selected. For example, with options worth
                            // 10, 50 and 100 and the second tapped, it becomes 50.
                            var totalPay = 0L
                            val adapter = recyclerView?.adapter as GroupDonateAdapter
                            adapter.dataList.forEach {
                                if (it.isSelect){
                                    totalPay = it.point
                                }
                            }
                            if (totalPay == 0L){
                                AppToast.showCustomText1(mContext, "请选择要捐赠的金币")
                                return@setOnClickListener
                            }
                            // Checks against the balance cached under POINTS. With a balance of 30
                            // and 50 selected, the recharge dialog opens while the donation dialog
                            // stays open, and the user must tap confirm again after recharging.
                            if (totalPay > UserConfig.getInstance().getLong("POINTS")){
                                val dialog = BaseGoldRechargeDialog()
                                dialog.setPagename("群捐献")
                                dialog.show((mContext as AppCompatActivity).supportFragmentManager, "dialog")
                                dialog.setPayResultSuccessCallBack {
                                    AppToast.makeToast(mContext, "充值成功")
                                    // 查询金币
                                    inquireGold(mContext)
                                }
                            }else{
                                // The donation dialog is closed right after the request starts.
                                // The same controller also goes to DonateSuccessConsumer, which
                                // dismisses it again on success.
                                donateGold(mContext,totalPay,dismissController)
                                dismissController?.dismissDialog()
                            }
                        }
                    }
                }
            })
            .viewOnClickDismissListener(R.id.tvCancel, object : OnClickDismissListener{
                override fun onClick(rootView: View?, currView: View?) {
                    // The cancel button only records the analytics event here.
                    MobAgentUtils.addAgent(mContext,"xqd_groupchat_qunjinbi_juanxian", Pair("option","再想想"))
                }
            })
            .create()
            .show()
    }

   

    /**
     * 查询金币
     */
    fun inquireGold(mContext: Context) {
        // Refreshes the user's gold balance after a recharge, so the next confirm compares against
        // the new amount.
        UserPointsUtil.fetchUserPoints(mContext)
    }
    
    /**
     * The group id must be set before the fetch, because a later donation sends it. The dialog
     * appears only if the fetch succeeds with options.
     */
    fun init(context: Context,gid:String){
        this.gid = gid
        getGroupDonateItem(context)
    }
}
