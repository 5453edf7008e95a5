/*
 * Runs the purchase, use, close and gift flows for group cars in a chat UI, keeping its state in
 * one singleton. init stores a buy listener and a group id, then starts fetching the buyable
 * items. showGroupCarDialog, useGroupCar and buyGroupCar stop early when buyItems is empty, and
 * giveGroupCar sends gid, so init should run before them. Each action builds an ADialog and logs a
 * MobAgentUtils event per button press. Paid actions compare the cached POINTS balance with the
 * price and then either open a recharge dialog or send a Retrofit request on the io scheduler,
 * with results handled on the main thread behind a ProgressDialog.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Pair
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.common.ADialog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.CarGiveMemberAdapter
import com.eltaria.adpater.GroupCarBuyItemAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.bean.UserSimple
import com.eltaria.ext.colorSpan
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import com.eltaria.util.FastlyDotsClickUtils
import com.eltaria.util.UserPointsUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.MalformedURLException
import java.net.URL

/**
 * Singleton state: listener, buyItems and gid are shared by every caller, so each init call
 * replaces the listener and gid set by the previous one.
 */
object GroupCarDialogUtil {
    /**
     * Set by init on every call; it is null when an overload without a listener is used.
     */
    private var listener: GroupCarBuyListener? = null
    /**
     * Buyable items; an empty list makes showGroupCarDialog, useGroupCar and buyGroupCar show a
     * toast instead of going on. It is internal, so other classes in the module can read or
     * replace it.
     */
    internal var buyItems = ArrayList<GroupDressBuyItemBean>()
    /**
     * Group id sent in the gift request; the one- and two-argument init overloads reset it to an
     * empty string.
     */
    internal var gid = ""

    interface GroupCarBuyListener{
        fun onBuyGroupCar(role: String)
    }

    interface GroupCarGiveListener{
        fun onCarGive()
    }

    /**
     * Clears both the listener and gid, then starts the item fetch.
     */
    fun init(context: Context) {
        init(context, "", null)
    }

    fun init(context: Context, listener: GroupCarBuyListener?) {
        init(context, "", listener)
    }

    /**
     * Both fields are assigned before the fetch starts; the fetch is asynchronous, so its result
     * is not available when init returns.
     */
    fun init(context: Context, gid: String, listener: GroupCarBuyListener?) {
        GroupCarDialogUtil.listener = listener
        GroupCarDialogUtil.gid = gid
        getGroupBuyItem(context)
    }

    internal fun showBuyDialog(
        mContext: Context,
        position: Int,
        adapter: GroupCarBuyItemAdapter
    ) {
        // The cast expects the row at position to be a GroupDressBuyItemBean; its point price,
        // name and number of days fill the prompt text.
        val bean = adapter.dataList[position] as GroupDressBuyItemBean
        ADialog.newBuilder()
            .layoutId(R.layout.dialog_two_button_honrital)
            .width(0.8f)
            .with(mContext)
            .viewFetcher { view, dialogController -> }
            .viewText(R.id.tvTitle, "购买座驾")
            .viewText(R.id.tvContent, "您将消耗${bean.point}金币购买${bean.name}座驾${bean.number}天，座驾有效期内进群有特效哦！\n让您与众不同闪闪发亮！")
            .viewText(R.id.tvCancel, "取消")
            .viewText(R.id.tvSure, "确认购买")
            .viewOnClickDismissListener(R.id.tvCancel){dialogController, view ->
                MobAgentUtils.addAgent(mContext,"xqd_groupchat_zuojia_buy", Pair("option","取消"))
            }
            .viewOnClickListener(R.id.tvSure){view, dialogController ->
                MobAgentUtils.addAgent(mContext,"xqd_groupchat_zuojia_buy", Pair("option","确认购买"))
                MobAgentUtils.addAgent(mContext, "xqd_mine_carlist_buy", Pair("name",bean.name))
                // Checks the locally cached POINTS value, and an equal balance counts as enough.
                // For example, POINTS 500 with price 800 opens the recharge dialog, while 800 or
                // more goes to buyGroupCar.
                if (UserConfig.getInstance().getLong("POINTS") < bean.point) {
                    val dialog = BaseGoldRechargeDialog()
                    dialog.pagename="群身份"
                    // The cast requires mContext to be an AppCompatActivity.
                    dialog.show((mContext as AppCompatActivity).supportFragmentManager, "dialog")
                    // This branch does not dismiss the buy dialog; after a successful recharge it
                    // only shows a toast and refreshes points, so the user can press confirm
                    // again.
                    dialog.setPayResultSuccessCallBack {
                            AppToast.makeToast(mContext, "充值成功")
                            inquireGold(mContext)
                        }
                } else {
                    // dialogController is passed on so the dialog is dismissed only in the success
                    // handler.
                    buyGroupCar(mContext, bean, dialogController, position, adapter)
                }
            }.create().show()
    }

    /**
     * groupDressBuyItemBean may be null; its id is then passed on as null.
     */
    internal fun showCloseConfirmDialog(mContext: Context, groupDressBuyItemBean: GroupDressBuyItemBean?, adapter: GroupCarBuyItemAdapter) {
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_two_button_honrital)
            .width(0.8f)
            .viewText(R.id.tvTitle, "座驾")
            .viewText(R.id.tvContent, "关闭后您和其他人将不能再看到座驾动效")
            .viewText(R.id.tvCancel, "再想想")
            .viewText(R.id.tvSure, "关闭")
            .viewOnClickDismissListener(R.id.tvCancel) { dialogController, view ->
                MobAgentUtils.addAgent(mContext,"xqd_groupchat_qundaoju_guanbi", Pair("option","再想想"))
            }
            .viewOnClickDismissListener(
                R.id.tvSure
            ) { dialogController, view ->
                MobAgentUtils.addAgent(mContext,"xqd_groupchat_qundaoju_guanbi", Pair("option","关闭"))
                // Registered with viewOnClickDismissListener, like the cancel button, and starts
                // the close request.
                closeGroupCar(mContext, groupDressBuyItemBean, adapter)
            }.create().show()
    }

    /**
     * Gated on buyItems like the buy path, although only payId is sent; the success handler gets
     * adapter and position so it can update that row.
     */
    internal fun useGroupCar(mContext: Context, payId: String, position: Int, adapter: GroupCarBuyItemAdapter) {
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置身份购买项")
        } else {
            ProgressDialog.show(mContext, false)
            RetrofitManager.getRetrofit()
                .create(IChatApi::class.java)
                .useGroupCar(payId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UseGroupCarSuccess(mContext, adapter, position), UseGroupCarError(mContext))
        }
    }
    /**
     * The price is charged per recipient, so the total is point times the size of selectedList.
     */
    fun showGiveDialog(mContext: Context, carItem: GroupDressBuyItemBean, selectedList: List<UserSimple>, listener: GroupCarGiveListener) {
        val builder = ADialog.newBuilder()
            .layoutId(R.layout.dialog_car_give)
            .width(0.8f)
            .with(mContext)
            .viewFetcher { view, dialogController -> }
            .viewText(R.id.tvTitle, "赠送座驾")
            .viewText(
                R.id.tvContent,
                SpannableStringBuilder().apply {
                    append("您将赠送 座驾-" + carItem.name + " 给以下")
                    // The recipient count is highlighted in color_036efd.
                    append(SpannableString(" " + selectedList.size + " ").colorSpan(R.color.color_036efd))
                    append("位好友，共计")
                    // Shows the total in units of ten thousand with one decimal. For example,
                    // point 5000 with 3 friends gives 15000 / 10000 = 1.5, shown as 1.5万.
                    // String.format uses the default locale.
                    append(
                        String.format(
                            "%.1f万",
                            carItem.point * selectedList.size * 1.0f / 10000
                        )
                    )
                    append("金币")
                }
            )
            .viewText(R.id.tvCancel, "取消")
            .viewText(R.id.tvSure, "赠送")
        // A second viewFetcher on the builder fills a three-column grid with selectedList through
        // CarGiveMemberAdapter.
        builder.viewFetcher { view, dialogController ->
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            val adapter: ListBaseAdapter<UserSimple?> = CarGiveMemberAdapter(mContext)
            adapter.setDataList(selectedList)
            recyclerView.adapter = adapter
        }
            .viewOnClickDismissListener(R.id.tvCancel) { dialogController, view ->
                MobAgentUtils.addAgent(
                    mContext,
                    "xqd_groupchat_qunzuojia_send", Pair<String, String>("option","取消")
                )
            }
            .viewOnClickListener(
                R.id.tvSure
            ) { view, dialogController ->
                MobAgentUtils.addAgent(
                    mContext,
                    "xqd_groupchat_qunzuojia_send", Pair<String, String>("option","确定赠送")
                )
                // Same cached POINTS check, but against the full gift total; for example, 5000 × 3
                // needs at least 15000.
                if (UserConfig.getInstance().getLong("POINTS") < (carItem.point * selectedList.size)) {
                    val dialog = BaseGoldRechargeDialog()
                    dialog.pagename="座驾"
                    dialog.show((mContext as AppCompatActivity).supportFragmentManager, "dialog")
                    dialog.setPayResultSuccessCallBack {
                        AppToast.makeToast(mContext, "充值成功")
                        inquireGold(mContext)
                    }
                } else if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    giveGroupCar(mContext, carItem, selectedList, dialogController, listener)
                }
            }.create().show()
    }

    /**
     * Buys one item through payGroupDress and, on success, updates the adapter rows in place.
     */
    private fun buyGroupCar(
        mContext: Context,
        groupDressBuyItemBean: GroupDressBuyItemBean,
        dismissController: DismissController?,
        position: Int,
        adapter: GroupCarBuyItemAdapter
    ) {
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置身份购买项")
            return
        }
        val maps = HashMap<String, Any>()
        // Type 3 is the same value used by getGroupDressItem and giveGroupCar.
        maps["type"] = 3
        maps["typeId"] = groupDressBuyItemBean.id
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).payGroupDress(maps)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String?>(mContext) {
                override fun onSuccess(t: String?) {
                    super.onSuccess(t)
                    ProgressDialog.cancel()
                    dismissController?.dismissDialog()
                    AppToast.showCustomText1(
                        mContext,
                        "您已购买${groupDressBuyItemBean.name}${groupDressBuyItemBean.number}天,入群将享受特效"
                    )
                    // Marks the bought row with useStatus 1 and makes it the only row with isUse
                    // 1, setting every other row to 0. For example, buying position 2 of 4 rows
                    // gives isUse 0, 0, 1, 0.
                    adapter.dataList[position].useStatus = 1
                    for ((i, item) in adapter.dataList.withIndex()) {
                        item.isUse = if (position == i) {
                            1
                        } else {
                            0
                        }
                    }
                    // A full refresh is needed because every row's isUse may have changed.
                    adapter.notifyDataSetChanged()
                }
            }, object : ThrowableConsumer(mContext) {
                // A toast appears only for positive codes, and the return value is code > 0, so
                // zero or negative codes return false without a toast here.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    if (code > 0) {
                        AppToast.showCustomText1(mContext, message)
                    }
                    return code > 0
                }
            })
    }

    /**
     * Sends the item id (null when groupCar is null) together with the current user's uid.
     */
    private fun closeGroupCar(mContext: Context, groupCar: GroupDressBuyItemBean?, adapter: GroupCarBuyItemAdapter) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .closeGroupCar(groupCar?.id, UserConfig.getInstance().uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CloseGroupCarSuccess(mContext, groupCar, adapter), CloseGroupCarError(mContext))
    }

    /**
     * Sends the uids and nicknames as two lists in selectedList order, so index i in both lists
     * belongs to the same user. dismissController and listener are handed to the success handler.
     */
    private fun giveGroupCar(
        mContext: Context, carItem: GroupDressBuyItemBean,
        selectedList: List<UserSimple>, dismissController: DismissController?, listener: GroupCarGiveListener
    ) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).giveGroupCar(
            3,
            carItem.id,
            gid,
            selectedList.map { it.uid },
            selectedList.map { it.nickname }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GiveGroupCarSuccess(mContext, dismissController,listener),
                GiveGroupCarError(mContext)
            )
    }

    /**
     * The exposure event is logged only when there are items to show; the bottom-aligned dialog
     * gets its content from GroupCarDialogFetcher.
     */
    internal fun showGroupCarDialog(mContext: Context) {
         if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置座驾购买项")
        } else {
             MobAgentUtils.addAgent(mContext, "xqd_mine_carlist_exposure")
            ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_buy_group_car)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(GroupCarDialogFetcher(mContext))
                .viewOnClickDismissListener(R.id.ivClose) { dialogController, view -> }
                .create().show()
        }
    }

    /**
     * Requests the type-3 items, showing the progress dialog before subscribing.
     */
    private fun getGroupBuyItem(mContext: Context) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getGroupDressItem(3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupBuyItemSuccess(mContext), GroupBuyItemError(mContext))
    }

    /**
     * Hands the balance refresh to UserPointsUtil.fetchUserPoints; the recharge callbacks above
     * call it after a successful payment.
     */
    fun inquireGold(mContext: Context) {
        UserPointsUtil.fetchUserPoints(mContext)
    }

    /**
     * Decodes the SVGA animation from url into PlaySvgCallback for view. A null or malformed url
     * throws MalformedURLException, which is only printed, so nothing plays.
     */
    fun playSvg(mContext: Context, view: SVGAImageView, url: String?) {
        val parser = SVGAParser(mContext)
        try {
            parser.decodeFromURL(URL(url), PlaySvgCallback(view))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }
}
