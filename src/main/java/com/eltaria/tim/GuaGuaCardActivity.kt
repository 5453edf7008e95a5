/*
 * Runs a scratch-card sending screen for a chat. It asks ChatViewModel for the card info and a
 * roll list, then fills three views from the observers registered in initViewModel: a prize grid,
 * a grid of buy options and a vertical pager that a main-thread Handler advances on its own. The
 * send button and the remaining-card dialog both build a request map and call buyGuaGuaCard for a
 * group (belongType 0) or buyGuaGuaCardOnly otherwise. When the buy observer gets a card it posts
 * a lottery-card message to that chat and leaves. curBuyIndex and cardConfigList carry what the
 * observers load over to the click handlers.
 */
package com.eltaria.tim

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Pair
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.cyteno.dialog.common.ADialog
import com.tencent.api.ChatViewModel
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.adpater.GroupBuyItemAdapter
import com.eltaria.adpater.GuaGuaBuyItemAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.adapter.GuaGuaCardLuckAdapter
import com.eltaria.tim.adapter.GuaGuaGiftAdapter
import com.eltaria.tim.utils.GuaGuaCardLuckTranformer
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import com.eltaria.util.DisplayUtil
import com.eltaria.util.SmoothLinearLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Route(path = "/tim/GuaGuaCardActivity")
class GuaGuaCardActivity : BaseActivity() {
    /**
     * Assigned in initViews, so loadData and initViewModel must not run before it.
     */
    private lateinit var chatViewModel: ChatViewModel
    private lateinit var tvBack: TextView
    private lateinit var tvMore: TextView
    private lateinit var tvSend: TextView
    private lateinit var viewPagerLucky: ViewPager2
    private lateinit var recyclerViewGift: RecyclerView
    private lateinit var recyclerViewBuy: RecyclerView
    /**
     * Copy of the info's cardList and the only source for the remaining-card dialog's options; it
     * is refilled on each info emission that has prizes.
     */
    private val cardConfigList = ArrayList<GroupDressBuyItemBean>();
    /**
     * Index into the buy adapter's list of the chosen option, or -1 while nothing is chosen; it is
     * set either by a tap or by the appended remaining-card item.
     */
    private var curBuyIndex = -1;
    override fun layout(): Any {
        return R.layout.activity_guagua_cardt
    }

    /**
     * The info request gets 2 for a group chat (belongType 0 or absent) and 1 for anything else,
     * e.g. belongType 1 sends 1.
     */
    override fun loadData() {
        chatViewModel.getGuaGuaInfo(
            mContext,
            if (intent.getIntExtra("belongType", 0) == 0) 2 else 1
        )
        chatViewModel.getGuaGuaRollList(mContext)
    }

    override fun initViews(view: View?) {
        setStatusBar(false, 0)
        getTitleBarHelper().hideTitleBar()
        viewPagerLucky = view!!.findViewById(R.id.viewPagerLucky)
        tvBack = view.findViewById(R.id.tvBack)
        tvMore = view.findViewById(R.id.tvMore)
        tvSend = view.findViewById(R.id.tvSend)
        recyclerViewGift = view.findViewById(R.id.recyclerViewGift)
        recyclerViewBuy = view.findViewById(R.id.recyclerViewBuy)
        chatViewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
        // The flag defaults to true and is cleared before the dialog opens, so the intro shows
        // automatically only on the first visit; tvMore can still reopen it.
        if (UserConfig.getInstance().getBoolean(SpContants.SHOW_GUA_GUA_INTRO, true)) {
            UserConfig.getInstance().setBoolean(SpContants.SHOW_GUA_GUA_INTRO, false);
            showInfoDialog()
        }
        // Pages stack vertically and cannot be swiped, so only the Handler below moves them.
        viewPagerLucky.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPagerLucky.adapter = GuaGuaCardLuckAdapter(mContext)
        viewPagerLucky.offscreenPageLimit = 3
        // ViewPager2's first child is its internal RecyclerView; a 50dp bottom padding with
        // clipping off lets the next page stay drawn below the current one.
        val recyclerView = viewPagerLucky.getChildAt(0) as RecyclerView
        val padding = DisplayUtil.dip2px(mContext, 50f)
        recyclerView.setPadding(0, 0, 0, padding)
        recyclerView.clipToPadding = false//设置padding不使用会截断view的特性
        viewPagerLucky.isUserInputEnabled = false
        // Page offset for the transformer is the window width minus 60dp, e.g. 1080px wide at a
        // 3.0 density gives 1080 - 180 = 900px.
        val itemOffsetPx: Int =
            DisplayUtil.getWindowWidth(mContext) - DisplayUtil.dip2px(mContext, 60f)
        viewPagerLucky.setPageTransformer(GuaGuaCardLuckTranformer(itemOffsetPx))
        SmoothLinearLayoutManager.reflectLayoutManager(viewPagerLucky)

        tvBack.setOnClickListener {
            onBackPressed()
        }
        tvMore.setOnClickListener {
            showInfoDialog()
        }
        tvSend.setOnClickListener {
            // Guard so the list lookup below never uses index -1.
            if(curBuyIndex == -1){
                AppToast.showCustomText1(this.mContext, "未选择购买项")
                return@setOnClickListener
            }
            val buyAdapter = recyclerViewBuy.adapter as GuaGuaBuyItemAdapter
            val curBuyItem = buyAdapter.dataList[curBuyIndex] as GroupDressBuyItemBean
            // id "-1" marks the item built from surplusCard, which is spent through the dialog
            // rather than with points.
            if (curBuyItem.id == "-1") {
                showLeftCardDialog(curBuyItem.number)
                return@setOnClickListener
            }
            // Compares the cached POINTS value with the option's price; e.g. 50 points against a
            // 60-point option opens the recharge dialog instead of buying, and a successful
            // recharge refreshes the gold count through updateGold.
            if (UserConfig.getInstance().getLong("POINTS")
                    .toInt() < curBuyItem.point) {
                AppToast.showCustomText1(
                    mContext,
                    "您的金币不足请先充值再发送哦"
                )
                val baseGoldRechargeDialog = BaseGoldRechargeDialog()
                baseGoldRechargeDialog.setPagename("刮刮卡")
                // Requires mContext to be an AppCompatActivity to reach its fragment manager.
                baseGoldRechargeDialog.show(
                    (mContext as AppCompatActivity).supportFragmentManager,
                    "dialog"
                )
                baseGoldRechargeDialog.setPayResultSuccessCallBack {
                    AppToast.makeToast(mContext, "充值成功");
                    updateGold();
                }
                return@setOnClickListener
            }
            val belongType = intent.getIntExtra("belongType", 0)
            MobAgentUtils.addAgent(mContext, "xqd_guaguaka_send", Pair("pagename", if(belongType == 0) "群聊" else "单聊"))
            val params = HashMap<String, Any>()
            // The chat id goes under gid for a group and under toUid for a single chat; any other
            // belongType sends neither key.
            if (belongType == 0 && this.intent.hasExtra("chatId")) {
                params["gid"] =  this.intent.getStringExtra("chatId")!!
            }
            if (belongType == 1 && this.intent.hasExtra("chatId")) {
                params["toUid"] = this.intent.getStringExtra("chatId")!!
            }
            params["belongType"] = belongType
            // A points purchase sends payType 1 with the option's count, and its price as total.
            params["number"] = curBuyItem.number
            params["total"] = curBuyItem.point
            params["payType"] = 1
            params["type"] = 1
            // The result arrives through getmGuaGuaCardBuyObservable, whose observer sends the
            // chat message.
            if (belongType == 0) {
                chatViewModel.buyGuaGuaCard(mContext, params)
            } else {
                chatViewModel.buyGuaGuaCardOnly(mContext, params)
            }
        }
        recyclerViewGift.layoutManager = GridLayoutManager(mContext, 4)
        recyclerViewGift.adapter = GuaGuaGiftAdapter(mContext)
        recyclerViewBuy.layoutManager = GridLayoutManager(mContext, 3)
        val guaGuaBuyItemAdapter = GuaGuaBuyItemAdapter(mContext)
        // Each tap marks only the tapped position as selected, stores it in curBuyIndex, logs a
        // count event (the balance option or a card count) and redraws the whole list.
        guaGuaBuyItemAdapter.setOnItemChildClickListener { view, position, relativePosition ->
            for (i in 0 until guaGuaBuyItemAdapter.dataList.size) {
                val groupDressBuyItemBean = guaGuaBuyItemAdapter.dataList[i] as GroupDressBuyItemBean
                curBuyIndex = position;
                val curBuyItem = guaGuaBuyItemAdapter.dataList[curBuyIndex] as GroupDressBuyItemBean
                if (curBuyItem.id == "-1") {
                    MobAgentUtils.addAgent(mContext, "xqd_guaguaka_count", Pair("option", "余额"))
                    tvSend.text = "发刮刮卡"
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_guaguaka_count", Pair("option", groupDressBuyItemBean.number.toString() + "张"))
                    tvSend.text = "发刮刮卡"
                }
                groupDressBuyItemBean.isSelect = i == position;
            }
            guaGuaBuyItemAdapter.notifyDataSetChanged();
        }
        recyclerViewBuy.adapter = guaGuaBuyItemAdapter
        initViewModel()
    }

    /**
     * Auto-scroll loop on the main thread: each message advances one page with animation, drops
     * any pending message and queues the next in 1800ms, so after each run exactly one tick stays
     * queued.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            viewPagerLucky.setCurrentItem(viewPagerLucky.currentItem + 1, true);
            this.removeMessages(0)
            this.sendEmptyMessageDelayed(0, 1800)
        }
    };

    /**
     * Clears queued ticks so the loop stops touching the pager once the screen is gone.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Registers the three observers; each binds one server result to views or state that the click
     * handlers later read.
     */
    private fun initViewModel() {
        chatViewModel.getmGuaGuaInfoObservable().observe(
            this
        ) { infoBean ->
            if (infoBean != null) {
                // An info with no prizes stops here, leaving both grids and cardConfigList as they
                // were.
                if(infoBean.prizeList == null || infoBean.prizeList.isEmpty()){
                    AppToast.showCustomText1(
                        this.mContext,
                        "未配置奖项"
                    )
                    return@observe
                }
                // Filled before the grids so the dialog options match the latest info.
                cardConfigList.clear()
                cardConfigList.addAll(infoBean.cardList)
                (recyclerViewGift.adapter as GuaGuaGiftAdapter).setDataList(infoBean.prizeList)
                if(infoBean.prizeList == null || infoBean.prizeList.isEmpty()){
                    AppToast.showCustomText1(
                        this.mContext,
                        "未配置购买项"
                    )
                    return@observe
                }
                // A positive surplusCard appends a preselected item at the end of configList and
                // points curBuyIndex at it, e.g. three configured options plus 5 left cards gives
                // four items and index 3.
                if(infoBean.surplusCard > 0){
                    val tmpItem = GroupDressBuyItemBean()
                    tmpItem.numberName = "您当前剩余"
                    tmpItem.pointName = infoBean.surplusCard.toString() + "张"
                    tmpItem.id = "-1"
                    tmpItem.number = infoBean.surplusCard
                    tmpItem.setSelect(true);
                    infoBean.getConfigList().add(tmpItem);
                    curBuyIndex = infoBean.configList.size - 1;
                }
                (recyclerViewBuy.adapter as GuaGuaBuyItemAdapter).setDataList(infoBean.configList)
            }
        }
        // A non-null card means the purchase went through, whether paid with points or taken from
        // remaining cards.
        chatViewModel.getmGuaGuaCardBuyObservable().observe(
            this
        ) { myCardBean ->
            if (myCardBean != null) {
                AppToast.showCustomText1(this@GuaGuaCardActivity.mContext, "购买成功")
                // The card message goes to GroupChatManagerKit for belongType 0 and to
                // C2CChatManagerKit otherwise, using the chatId and chatName extras.
                if(intent.getIntExtra("belongType", 0) == 0) {
                    GroupChatManagerKit.sendMessage(
                        MessageInfoUtil.buildLotteryCardMsg(myCardBean),
                        intent.getStringExtra("chatId"),
                        intent.getStringExtra("chatName")
                    );
                }else{
                    C2CChatManagerKit.sendMessage(
                        MessageInfoUtil.buildLotteryCardMsg(myCardBean),
                        intent.getStringExtra("chatId"),
                        intent.getStringExtra("chatName")
                    );
                }
                // Closes the screen after one send.
                onBackPressed();
            }
        }
        chatViewModel.getmLotteryRollListObservable().observe(
            this
        ) {
            // An empty or null roll list hides the pager. Otherwise the height is 50dp for one
            // entry and 100dp for more, so two or more entries show two rows.
            if(it == null || it.isEmpty()){
                viewPagerLucky.visibility = View.GONE
            }else{
                val lp = viewPagerLucky.layoutParams
                lp.height = DisplayUtil.dip2px(this.mContext, if(it.size <= 1) 50.0f else 100.0f)
                viewPagerLucky.setLayoutParams(lp)
                (viewPagerLucky.adapter as GuaGuaCardLuckAdapter).setDataList(it)
                // Scrolling only starts with two or more entries: the first tick comes after
                // 1000ms, then one every 1800ms.
                if (it.size > 1) {
                    handler.sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }
    /**
     * Logs which chat kind opened the rules and shows a one-button dialog that closes on confirm,
     * on back or on an outside tap.
     */
    private fun showInfoDialog(){
        val belongType = intent.getIntExtra("belongType", 0)
        MobAgentUtils.addAgent(mContext, "xqd_guaguaka_shuoming", Pair("pagename", if(belongType == 0) "群聊" else "单聊"))
        ADialog.newBuilder()
            .with(this.mContext)
            .layoutId(R.layout.dialog_base_one_button)
            .viewText(
                R.id.tvContent,
                "刮刮卡是一种全新的道具，每张卡的背后可能是礼物也可能是金币哦！\n卡里藏着珍珠等稀有礼物，能否抽中全凭运气！刮开的礼物可以送给好友哦!"
            )
            .viewText(R.id.tvConfirm, "我知道了")
            .viewText(R.id.titleTv, "玩法说明")
            .width(0.8f)
            .cancelable(true)
            .outsideTouchable(true)
            .viewOnClickDismissListener(R.id.tvConfirm, null)
            .create().show()
    }
    /**
     * Lets the user send cards from the remaining balance. number is only shown in the title and
     * handed to the item click listener, and the options come from cardConfigList.
     */
    private fun showLeftCardDialog(number: Int){
        // Without configured options there is nothing to pick, so only a toast is shown.
        if(cardConfigList.isEmpty()){
            AppToast.showCustomText1(
                this.mContext,
                "未配置余额发送刮刮卡"
            )
            return;
        }
        ADialog.newBuilder()
            .with(this.mContext)
            .layoutId(R.layout.dialog_buy_group_dress)
            .width(0.8f)
            .viewText(
                R.id.tvTitle,
                "刮刮卡剩余${number}张"
            )
            .viewText(R.id.tvContent, "")
            .viewText(R.id.tvSure, "确定")
            .viewVisible(R.id.closeIv, View.VISIBLE)
            .viewFetcher{ contentView, controller ->
                val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
                (recyclerView as RecyclerView).layoutManager = LinearLayoutManager(mContext)
                val adapter = GroupBuyItemAdapter(mContext)
                adapter.setDataList(cardConfigList)
                adapter.setOnItemClickListener(
                    GuaGuaCardActivityLeftCardClickListener(
                        adapter,
                        number,
                        this
                    ))
                recyclerView.adapter = adapter
                contentView.findViewById<TextView>(R.id.tvSure).setOnClickListener {
                    // Reads the number of the last selected row. A result of 0 means no row is
                    // selected or a selected row has count 0, and then no request is sent.
                    var selectedCount = 0;
                    for(item in adapter.dataList){
                        if(item!!.isSelect){
                            selectedCount = item.number;
                        }
                    }
                    if(selectedCount == 0){
                        AppToast.showCustomText1(
                            mContext,
                            "请先选择张数"
                        )
                        return@setOnClickListener
                    }
                    val belongType = intent.getIntExtra("belongType", 0)
                    val params = HashMap<String, Any>()
                    if (belongType == 0 && this.intent.hasExtra("chatId")) {
                        params["gid"] =  this.intent.getStringExtra("chatId")!!
                    }
                    if (belongType == 1 && this.intent.hasExtra("chatId")) {
                        params["toUid"] = this.intent.getStringExtra("chatId")!!
                    }
                    // Balance purchase sends payType 2, and unlike the points path it sends no
                    // belongType or total.
                    params["number"] = selectedCount
                    params["payType"] = 2
                    params["type"] = 1
                    if (belongType == 0) {
                        chatViewModel.buyGuaGuaCard(mContext, params)
                    } else {
                        chatViewModel.buyGuaGuaCardOnly(mContext, params)
                    }
                    // The dialog closes right after the request is fired; the buy observer handles
                    // the result.
                    controller.dismissDialog()
                }

            }
            .viewOnClickDismissListener(R.id.closeIv, null)
            .onDismissListener {
                // Runs on every dismissal, including the one after confirm.
                MobAgentUtils.addAgent(mContext, "xqd_groupchat_more_zhuangban", Pair("switchstate", "关闭"))
            }
            .create().show()
    }

    /**
     * Refreshes the gold count after a recharge. It shows a progress dialog, requests
     * getGoldCount(0) on the io scheduler and handles the result on the main thread, where
     * GuaGuaCardActivityUpdateGoldConsumer takes a success.
     */
    private fun updateGold() {
        ProgressDialog.show(this@GuaGuaCardActivity.mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getGoldCount(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GuaGuaCardActivityUpdateGoldConsumer(
                    this.mContext
                ), object : ThrowableConsumer(
                    this.mContext
                ) {
                    // Hides the progress dialog, shows the server message only for a positive
                    // code, and returns whether it was handled here; e.g. a code of 0 or below
                    // returns false.
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showCustomText1(this@GuaGuaCardActivity.mContext, message)
                        }
                        return code > 0
                    }
                })
    }
}
