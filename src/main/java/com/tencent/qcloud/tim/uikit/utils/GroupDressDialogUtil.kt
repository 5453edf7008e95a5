/*
 * Fetches the group dress purchase options, lets the user pick one in a list dialog, confirms the
 * price, and pays for it for the group set in init. State is kept in this singleton: init stores
 * the gid and listener and starts the fetch. A non-empty result replaces buyItems and opens the
 * selection dialog. The confirm dialog then either opens a gold recharge dialog or calls
 * payGroupDress, which notifies the listener and closes the selection dialog on success. init has
 * to run before any payment, since the gid it stores is what the payment request sends.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.GroupBuyItemAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import com.eltaria.util.UserPointsUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * A single shared instance, so a later init call overwrites the gid and listener that any open
 * dialog's payment will use.
 */
object GroupDressDialogUtil {

    interface GroupDressListener {
        fun onBuyGroupDress()
    }

    /**
     * Stays empty until init runs, and is sent as the "gid" field of the payment request.
     */
    private var gid: String = ""
    /**
     * Called only after a payment request succeeds, before the response body is parsed.
     */
    var listener: GroupDressListener? = null
    /**
     * Only a non-empty fetch result replaces this list, so an empty or failed fetch keeps the
     * previous items.
     */
    var buyItems: ArrayList<GroupDressBuyItemBean> = ArrayList()

    /** 初始化 */
    fun init(context: Context, gid: String, listener: GroupDressListener) {
        this.gid = gid
        this.listener = listener
        // The selection dialog is not shown here directly; it opens from the fetch callback, and
        // only if items come back.
        getGroupBuyItem(context)
    }

    /** 获取群装扮的购买类型 */
    private fun getGroupBuyItem(mContext: Context) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .getGroupDressItem(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<GroupDressBuyItemBean>(mContext) {
                override fun onSuccess(list: MutableList<GroupDressBuyItemBean>?) {
                    super.onSuccess(list)
                    ProgressDialog.cancel()
                    // On a null or empty list, buyItems is left untouched and nothing is shown to
                    // the user.
                    if (list != null && list.isNotEmpty()) {
                        buyItems.clear()
                        buyItems.addAll(list)
                        showBuyCosplayRoleDialog(mContext)
                    }
                }
            }, object : ThrowableConsumer(mContext) {
                // Fetch errors only close the progress dialog; unlike the payment error path, no
                // message is shown here.
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    return code > 0;
                }
            })
    }

    /** 查询元宝 */
    private fun inquireGold(mContext: Context) {
        // Called after a recharge reports success.
        UserPointsUtil.fetchUserPoints(mContext)
    }

    /**
     * 支付
     * @param payId 支付的 id
     * @param dismissController 关闭dialog的对象
     */
    private fun payGroupDress(mContext: Context, payId: String, dismissController: DismissController?) {
        // Guards a direct call while no purchase options have been loaded.
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置群装扮购买项")
            return
        }
        // For gid "g1" and an item id "3", the request carries gid=g1, type=1, typeId=3.
        val map = HashMap<String, Any>()
        map.put("gid", gid)
        map.put("type", 1)
        map.put("typeId", payId)
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .payGroupDress(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    ProgressDialog.cancel()
                    // This controller belongs to the selection dialog, so a successful purchase
                    // also closes the item list.
                    dismissController?.dismissDialog()
                    listener?.onBuyGroupDress()
                    // The listener has already been notified, so a body that is not valid JSON
                    // only prints a stack trace and still counts as a completed purchase.
                    try {
                        val obj = JSONObject(t)
                        val toastDesc = obj.optString("toastDesc")
                        if (!toastDesc.isNullOrEmpty()) {
                            AppToast.showCustomText1(mContext, toastDesc)
                        }
                        // The broadcast is sent only when the key is present and its value is
                        // non-empty.
                        if(obj.has("taskLuckSecret")) {
                            val taskLuckSecret = obj.optString("taskLuckSecret")
                            if (!TextUtils.isEmpty(taskLuckSecret)) {
                                BroadcastManager.newBuilder(mContext, ".group.sign.draw").withString("luckSecret", taskLuckSecret).sendBroadCast()
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    // A message is shown only for positive error codes; other failures close the
                    // progress dialog silently.
                    if (code > 0) {
                        AppToast.showCustomText1(mContext, message)
                    }
                    return code > 0;
                }
            })
    }

    /**
     * 支付时的二次确认dialog
     * @param groupDressBuyItemBean 装扮对象
     * @param dismissController 关闭dialog的对象
     */
    private fun showBuyDressConfirmDialog(mContext: Context, groupDressBuyItemBean: GroupDressBuyItemBean, dismissController: DismissController) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_two_button_honrital)
                .width(0.8F)
                .viewText(R.id.tvTitle, "购买装扮")
                .viewText(R.id.tvContent, "您将支付${groupDressBuyItemBean.point}金币为本群购买" +
                        "装扮${groupDressBuyItemBean.number}天，群活跃值+${groupDressBuyItemBean.active}")
                .viewText(R.id.tvSure, "购买")
                .viewText(R.id.tvCancel, "再想想")
                .viewOnClickDismissListener(R.id.tvSure) { _, _ ->
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunzhuangban_buy", Pair("option", "购买"))
                    // Compares the price with the stored "POINTS" value. For example, a price of
                    // 500 against a balance of 300 opens the recharge dialog, and no payment is
                    // made from this tap.
                    if (groupDressBuyItemBean.point > UserConfig.getInstance().getLong("POINTS")) {
                        // 不足
                        val dialog = BaseGoldRechargeDialog()
                        dialog.setPagename("群装扮")
                        // The cast requires mContext to be an AppCompatActivity; any other Context
                        // throws a ClassCastException here.
                        dialog.show((mContext as AppCompatActivity).supportFragmentManager, "dialog")
                        dialog.setPayResultSuccessCallBack {
                            AppToast.makeToast(mContext, "充值成功")
                            inquireGold(mContext)
                        }
                    } else {
                        // A null item id throws here. The selection dialog's controller is passed
                        // on so payment success can close it.
                        payGroupDress(mContext, groupDressBuyItemBean.id!!, dismissController)
                    }
                }
                .viewOnClickDismissListener(R.id.tvCancel) { _, _ ->
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunzhuangban_buy", Pair("option", "再想想"))
                }
                .create().show()
    }

    /**
     * 群装扮的 dialog
     */
    fun showBuyCosplayRoleDialog(mContext: Context) {
        // Shows a toast and returns instead of an empty list when no options are loaded.
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置群装扮购买项")
            return
        }
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_buy_group_dress)
                .width(0.8F)
                .viewFetcher { view, controller ->
                    val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    val adapter = GroupBuyItemAdapter(mContext)
                    adapter.setDataList(buyItems)
                    // Keeps a single selection: tapping position 2 of three items sets the
                    // isSelect flags to false, false, true.
                    adapter.setOnItemClickListener { _, position ->
                        for (index in 0 until adapter.dataList.size) {
                            val groupDressBuyItemBean = adapter.dataList[index] as GroupDressBuyItemBean
                            groupDressBuyItemBean.isSelect = index == position
                        }
                        adapter.notifyDataSetChanged()
                    }
                    recyclerView.adapter = adapter
                    val tvSure = view.findViewById<TextView>(R.id.tvSure)
                    val ivDisplay = view.findViewById<ImageView>(R.id.ivDisplay)
                    ivDisplay.visibility = View.VISIBLE
                    tvSure.setOnClickListener {
                        // Scans every item; if several are flagged, the last one wins.
                        var result: GroupDressBuyItemBean? = null
                        var point = 0L
                        var number = 0
                        adapter.dataList.forEach {
                            if (it!!.isSelect) {
                                result = it
                                point = result!!.point
                                number = result!!.number
                            }
                        }
                        // An item priced at 0 counts as not chosen and gets the same prompt as
                        // having no selection.
                        if (point != 0L && result != null) {
                            // 点击完成
                            MobAgentUtils.addAgent(mContext, "xqd_groupchat_more_zhuangban", Pair("switchstate", "${number}天"))
                            // This dialog's controller is handed down so the payment success path
                            // can dismiss it.
                            showBuyDressConfirmDialog(mContext, result!!, controller)
                        } else {
                            AppToast.showCustomText1(mContext, "请选择装扮天数")
                        }
                    }
                }
                .onDismissListener { _ ->
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_more_zhuangban", Pair("switchstate", "关闭"))
                }
                .create().show()
    }
}
