/*
 * Runs a group sign-in calendar and its make-up sign cards from a singleton that keeps shared
 * state between calls. init stores the group id and listener, resets the month to today and starts
 * a chain: fetch buy items, then fetch the user's signed dates, build the month grid in dayList,
 * and show the sign dialog. Month navigation reuses the stored signDateMap, and purchase or
 * make-up calls read gid and buyItems, so init must have completed first. Each request runs on the
 * io scheduler and delivers on the main thread, and its handlers cancel the shared progress
 * dialog. The make-up path goes from getMySignCardNum to a buy dialog or a confirm dialog, and the
 * confirm dialog calls fixGroupSign.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.GroupSignDateItemAdapter
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.bean.GroupSignDayBean
import com.eltaria.bean.GroupSignResultBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.DateUtil
import com.eltaria.util.UserPointsUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.Calendar

/**
 * The object keeps the listener and its collections for the life of the process, so values from an
 * earlier init stay until they are overwritten.
 */
@SuppressLint("StaticFieldLeak")
object GroupSignDialogUtil {

    /**
     * Filled only by getGroupBuyItem, which replaces the whole contents; both purchase dialogs
     * index into it, so every reader first rejects the empty case.
     */
    val buyItems = ArrayList<GroupDressBuyItemBean>()

    var curYear: Int = 0

    /**
     * Zero-based as in Calendar.MONTH, so 0 is the first month and 11 the last.
     */
    var curMonth: Int = 0

    var monthOffset: Int = 0

    private var gid: String = ""

    /**
     * Maps a yyyyMMdd date string to its sign status; initDays reads it and getMySignDate rebuilds
     * it.
     */
    private val signDateMap = HashMap<String, Int>()

    /**
     * Holds leading padding cells with -1 that align the first day under its weekday, then one
     * cell for each day of the month.
     */
    val dayList = ArrayList<GroupSignDayBean>()

    private var nowDate = ""

    var groupSignListener: OnGroupSignListener? = null

    fun init(context: Context, gid: String, groupSignListener: OnGroupSignListener) {
        this.gid = gid
        this.groupSignListener = groupSignListener
        //初始化当前月数据
        curYear = Calendar.getInstance().get(Calendar.YEAR)
        curMonth = Calendar.getInstance().get(Calendar.MONTH)
        monthOffset = 0
        // Empties the grid so it stays empty until getMySignDate rebuilds it for the new month.
        dayList.clear()
        nowDate = DateUtil.getCurrentDate()
        getGroupBuyItem(context)
    }

    private fun getGroupBuyItem(mContext: Context) {
        // Returns before the progress dialog is shown, so a finishing or destroyed activity never
        // gets a dialog or a request.
        if (mContext is Activity) {
            if (mContext.isFinishing || mContext.isDestroyed)
                return
        }
        ProgressDialog.show(mContext, false)
        // The argument 4 is the same type value that buyGroupSign sends in its purchase map.
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getGroupDressItem(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : JsonConsumer<GroupDressBuyItemBean>(mContext) {
                            override fun onSuccess(list: List<GroupDressBuyItemBean>?) {
                                super.onSuccess(list)
                                // An empty or null list stops the chain here, and the progress
                                // dialog shown above is cancelled on this path.
                                if (list.isNullOrEmpty()) {
                                    ProgressDialog.cancel()
                                    return
                                }
                                // Clearing before addAll stops a repeated init from stacking
                                // duplicates; getMySignDate then continues the chain and cancels
                                // the progress dialog.
                                GroupSignDialogUtil.buyItems.clear()
                                GroupSignDialogUtil.buyItems.addAll(list)
                                getMySignDate(mContext)
                            }
                        }, object : ThrowableConsumer(mContext) {
                    // Shares one pattern with the other error handlers: it always cancels the
                    // dialog, shows the message only for a positive code, and returns true exactly
                    // when it showed that toast.
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message)
                        }
                        return code > 0
                    }
                })
    }

    fun inquireGold(mContext: Context) {
        UserPointsUtil.fetchUserPoints(mContext)
    }

    /**
     * Fetches the group task first and shows the dialog only on success; the returned string is
     * not read, and only the days count reaches the layout.
     */
    private fun showGroupCarDialog(mContext: Context, days: Int, startDate: String) {
        // This guard shows a toast and never reaches the request or the listener.
        if (buyItems.isNullOrEmpty()) {
            AppToast.showCustomText1(mContext, "未配置补签购买项")
            return
        }

        RetrofitManager.getRetrofit().create(IChatApi::class.java).getGroupTask(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : JsonConsumer<String>(mContext) {
                            override fun onSuccess(t: String?) {
                                super.onSuccess(t)
                                ProgressDialog.cancel()
                                (ADialog.newBuilder().with(mContext).width(0.8f)
                                        .layoutId(R.layout.dialog_group_sign)
                                        .viewText(R.id.tvDays, "累计签到" + days + "天")
                                        .create().show())
                                // Called only after show(), so the listener sees onShow only once
                                // the dialog is on screen.
                                groupSignListener?.onShow()
                            }
                        }, object : ThrowableConsumer(mContext) {
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message)
                        }
                        return code > 0
                    }
                })
    }

    /**
     * Worked example: when the 1st falls on a Wednesday, DAY_OF_WEEK is 4 (Sunday is 1), so three
     * -1 cells are added, followed by 28 to 31 dated cells whose day numbers run from 1.
     */
    private fun initDays(year: Int, month: Int) {
        dayList.clear()
        val calendar = Calendar.getInstance()
        // The day is pinned to 1 so that a current day such as the 31st cannot carry the resolved
        // date into the next month when the target month is shorter.
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        // The actual maximum reflects the target month and year, so a leap-year February yields
        // 29.
        val day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar[Calendar.DAY_OF_MONTH] = 1
        val efficiency = calendar[Calendar.DAY_OF_WEEK]
        for (i in 1 until efficiency) {
            dayList.add(GroupSignDayBean(-1))
        }
        for (i in 0 until day) {
            // The first pass formats the 1st itself, and each later pass advances one day before
            // formatting.
            if (i > 0) {
                calendar.add(Calendar.DATE, 1)
            }
            val date = DateUtil.getDate(calendar.timeInMillis, "yyyyMMdd")
            // A date that is absent from signDateMap gets status 0.
            dayList.add(GroupSignDayBean(date, signDateMap.getOrElse(date) {0}, i + 1))
        }
    }

    /**
     * 购买补签卡，成功后关闭弹窗
     */
    fun buyGroupSign(mContext: Context, payId: String, number: Int, dismissController: DismissController?) {
        // Rejects the purchase when no buy items were loaded, before the progress dialog is shown.
        if (buyItems.isNullOrEmpty()) {
            AppToast.showCustomText1(mContext, "未配置身份购买项")
            return
        }
        // The request sends the group, type 4 and the chosen item id; number is used only to build
        // the success toast.
        val map = HashMap<String, Any>()
        map["gid"] = gid
        map["type"] = 4
        map["typeId"] = payId
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).payGroupDress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : JsonConsumer<String>(mContext) {
                            override fun onSuccess(t: String?) {
                                super.onSuccess(t)
                                ProgressDialog.cancel()
                                // Closing the purchase dialog through its controller happens only
                                // on success, so a failed purchase leaves it open for another try.
                                dismissController?.dismissDialog()
                                AppToast.showCustomText1(mContext, "您本次购买" + number+ "张补签卡,请选择一天去补签哦")
                            }
                        }, object : ThrowableConsumer(mContext) {
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message)
                        }
                        return code > 0
                    }
                })
    }

    /**
     * Reads the date from the adapter cell at position and sends it as a one-element list;
     * position must still point at the same cell when the response arrives.
     */
    private fun fixGroupSign(mContext: Context, position: Int, groupSignDateItemAdapter: GroupSignDateItemAdapter, dismissController: DismissController?) {
        val list = arrayListOf<String>()
        list.add((groupSignDateItemAdapter.dataList[position] as GroupSignDayBean).date)
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).fixGroupSign(gid, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : JsonConsumer<String>(mContext) {
                            override fun onSuccess(t: String?) {
                                super.onSuccess(t)
                                ProgressDialog.cancel()
                                dismissController?.dismissDialog()
                                val signBean = groupSignDateItemAdapter.dataList[position] as GroupSignDayBean
                                // Only this cell is marked signed and redrawn, and signDateMap
                                // keeps its old status until the next getMySignDate.
                                signBean.signStatus = 1
                                groupSignDateItemAdapter.notifyItemChanged(position)
                                try {
                                    val toast = JSONObject(t).optString("toastDesc")
                                    // optString returns an empty string when the key is absent, so
                                    // this return skips the toast without changing the updated
                                    // cell.
                                    if (toast.isNullOrEmpty()) return
                                    AppToast.showCustomText1(mContext, toast)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }, object : ThrowableConsumer(mContext) {
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message)
                        }
                        return code > 0
                    }
                })
    }

    /**
     * Returns the digits of the yyyyMMdd string of the 1st of the shown month as a Long, so a
     * later month always compares greater.
     */
    fun getCurCalendarFirstDayDate(): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = curYear
        calendar[Calendar.MONTH] = curMonth
        calendar[Calendar.DAY_OF_MONTH] = 1
        return DateUtil.getDate(calendar.timeInMillis, "yyyyMMdd").toLong()
    }

    /**
     *
     * @param next  true为计算下一月，false为计算上一月
     */
    fun generateYearMonth(next: Boolean) {
        val calendar = Calendar.getInstance()
        // The day is pinned to 1 for the same reason as in initDays, so shifting by one month
        // cannot skip over a short month.
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.YEAR] = curYear
        calendar[Calendar.MONTH] = curMonth
        // add rolls the year over, so the last month (11) plus 1 gives month 0 of the following
        // year.
        calendar.add(Calendar.MONTH, if (next) 1 else -1)
        curYear = calendar[Calendar.YEAR]
        curMonth = calendar[Calendar.MONTH]
        // Rebuilds the grid from the existing signDateMap without a new request, so statuses for
        // months that were never fetched come out as 0.
        initDays(curYear, curMonth)
    }

    @SuppressLint("SetTextI18n")
    private fun showFixGroupSign(mContext: Context) {
        // Without buy items there is nothing to list or price, so the dialog is not built.
        if (buyItems.isNullOrEmpty()) {
            AppToast.showCustomText1(mContext, "未配置补签购买项")
            return
        }
        (ADialog.newBuilder().with(mContext).width(0.8f)
                .layoutId(R.layout.dialog_buy_group_sign)
                .viewText(R.id.tvTitle, "补签").viewText(R.id.tvContent, "补签卡可以弥补您某日在群里忘记签到的遗憾，购买后当日签到会加上，同时补签日的群活跃值会增加")
                .viewText(R.id.tvSure, "支付金币购买补签卡")
                .viewFetcher { view, controller ->
                    val ivClose = view.findViewById<ImageView>(R.id.ivClose)
                    val ivDec = view.findViewById<ImageView>(R.id.ivDec)
                    val ivAdd = view.findViewById<ImageView>(R.id.ivAdd)
                    val tvQuantity = view.findViewById<TextView>(R.id.tvQuantity)
                    val recyclerView = view.findViewById<RecyclerView>(R.id.flex)
                    val flexboxLayoutManager = FlexboxLayoutManager(mContext)
                    flexboxLayoutManager.flexDirection = FlexDirection.ROW
                    flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
                    recyclerView.layoutManager = flexboxLayoutManager
                    // These locals are captured by the adapter and listeners below and live as
                    // long as this dialog; quantity never drops below 1 and has no upper bound.
                    var quantity = 1
                    var multiPosition = 0
                    val adapter = object : BaseQuickAdapter<GroupDressBuyItemBean, BaseViewHolder>(R.layout.item_buy_group_sign, buyItems) {
                        override fun convert(helper: BaseViewHolder, item: GroupDressBuyItemBean) {
                            helper.setText(R.id.selectItem, "${item.value}${item.unit}")
                            // Deriving the checked state from multiPosition keeps a single
                            // selection when cells are rebound while scrolling.
                            helper.setChecked(R.id.selectItem, helper.layoutPosition == multiPosition)
                        }
                    }
                    recyclerView.adapter = adapter

                    fun countCurTextView() {
                        // The total is the item value times quantity; with value 10 and quantity 3
                        // the text reads 数量3 合30 followed by the unit.
                        tvQuantity.text = "数量$quantity 合${buyItems[multiPosition].value * quantity}${buyItems[multiPosition].unit}"
                    }
                    countCurTextView()

                    // The clicked cell is checked and each other index is unchecked; views that
                    // are not found are skipped, and convert restores their state when they bind.
                    adapter.setOnItemClickListener { adapter1, _, position ->
                        multiPosition = position
                        (adapter.getViewByPosition(recyclerView, position, R.id.selectItem) as? CheckBox)?.isChecked = true
                        countCurTextView()
                        adapter1.data.forEachIndexed { index, _ ->
                            if (multiPosition != index) {
                                (adapter.getViewByPosition(recyclerView, index, R.id.selectItem) as? CheckBox)?.isChecked = false
                            }
                        }
                    }
                    ivDec.setOnClickListener {
                        // Holds quantity at 1 so the purchase count stays positive.
                        if (quantity == 1) return@setOnClickListener
                        quantity--
                        countCurTextView()
                    }
                    ivAdd.setOnClickListener {
                        quantity++
                        countCurTextView()
                    }

                    ivClose.setOnClickListener {
                        controller.dismissDialog()
                    }
                    val tvSure = view.findViewById<TextView>(R.id.tvSure)
                    tvSure.setOnClickListener {
                        // Passing the controller lets buyGroupSign close this dialog only after a
                        // successful purchase.
                        buyGroupSign(mContext, buyItems[multiPosition].id, quantity, controller)
                    }
                }
                .create().show())
    }

    /**
     * Shows no progress dialog of its own and cancels the one shown in getGroupBuyItem; a null
     * result ends the chain with no grid and no dialog.
     */
    private fun getMySignDate(mContext: Context) {
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getMySignDate(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        object : JsonConsumer<GroupSignResultBean>(mContext) {
                            override fun onSuccess(t: GroupSignResultBean?) {
                                ProgressDialog.cancel()
                                t?.let {
                                    // The map is cleared only when a result arrived, so a null
                                    // result keeps the previous dates.
                                    signDateMap.clear()
                                    it.dateList?.let {
                                        if (it.isNotEmpty()) {
                                            for (bean in it) {
                                                signDateMap[bean.date] = bean.signStatus
                                            }
                                        }
                                    }
                                    // The grid is built before the dialog request starts, so
                                    // dayList is ready for whatever displays it.
                                    initDays(curYear, curMonth)
                                    showGroupCarDialog(mContext, t.signDays, t.startDate?: "")
                                }
                            }
                        }, object : ThrowableConsumer(mContext) {
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message)
                        }
                        return code > 0
                    }
                }
                )
    }

    /**
     * The confirm button passes its controller to fixGroupSign, which closes the dialog only when
     * the make-up succeeds.
     */
    private fun showFixGroupSignDialog(mContext: Context, number: Int, position: Int, groupSignDateItemAdapter: GroupSignDateItemAdapter) {
        (ADialog.newBuilder().with(mContext).width(0.8f)
                .layoutId(R.layout.dialog_two_button_honrital)
                .viewText(R.id.tvTitle, "补签")
                .viewText(R.id.tvContent, "当前补签卡剩余:" + number + "张\n本次补签将消耗1张补签卡,请确认")
                .viewText(R.id.tvCancel, "我再想想")
                .viewText(R.id.tvSure, "确认补签")
                .viewOnClickListener(R.id.tvSure) { _, controller ->
                    fixGroupSign(mContext, position, groupSignDateItemAdapter, controller)
                }
                .viewOnClickDismissListener(R.id.tvCancel) { _, _ ->
                }.create().show())
    }

    /**
     * Entry point for a make-up on one grid cell: it asks for the remaining card count and chooses
     * the next dialog from it.
     */
    fun getMySignCardNum(mContext: Context, position: Int, groupSignDateItemAdapter: GroupSignDateItemAdapter) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getMySignCardNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : JsonConsumer<String>(mContext) {
                            override fun onSuccess(t: String?) {
                                super.onSuccess(t)
                                ProgressDialog.cancel()
                                try {
                                    // optInt yields 0 when number is missing, so a reply without
                                    // it leads to the buy dialog; malformed JSON lands in the
                                    // catch block and shows nothing.
                                    val number = JSONObject(t).optInt("number")
                                    if (number == 0)
                                        showFixGroupSign(mContext)
                                    else
                                        showFixGroupSignDialog(mContext, number, position, groupSignDateItemAdapter)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }, object : ThrowableConsumer(mContext) {
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message)
                        }
                        return code > 0
                    }
                })
    }

    /**
     * Of its three callbacks, only onShow is invoked in this object, right after the sign dialog
     * is shown.
     */
    interface OnGroupSignListener {

        fun onDismiss()

        fun sendGroupGift()

        fun onShow()

    }
}
