/*
 * Runs a scratch-card screen that is opened from a chat lottery-card message. initParams reads the
 * card and belongType from the intent, and initViews binds the views and wires the listeners.
 * loadData then asks ChatViewModel for the card state and a rolling list, and both arrive through
 * the two observers registered in initViewModel. Once GuaguaView reports that scratching is
 * complete, the card is claimed through fetchLotteryCard (belongType 0, with the chat id) or
 * fetchLotteryCardOnly. The result either shows a lose or expired state, restores the scratch
 * surface, or opens a result panel with thank-you and gift-back actions. A main-looper Handler
 * auto-advances the vertical rolling list until onDestroy clears it.
 */
package com.eltaria.tim

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyteno.dialog.common.ADialog
import com.tencent.api.ChatViewModel
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.component.face.GiftManager
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLotteryCard
import com.eltaria.base.bean.SvgaBean
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.LotteryResultBean
import com.eltaria.bean.LotteryRollBean
import com.eltaria.ext.boldSpan
import com.eltaria.ext.colorSpan
import com.eltaria.ext.textSizeSpan
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.adapter.GuaGuaCardLuckAdapter
import com.eltaria.tim.adapter.GuaGuaRewardAdapter
import com.eltaria.tim.utils.GuaGuaCardLuckTranformer
import com.eltaria.util.AppToast
import com.eltaria.util.CommonRandomStrUtil
import com.eltaria.util.DisplayUtil
import com.eltaria.util.SmoothLinearLayoutManager
import com.eltaria.util.log.LogUtil
import com.eltaria.widget.GuaguaView
import com.eltaria.widget.SvgaUtil
import com.eltaria.widget.scrollview.ObservableScrollView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The router can start this screen by path; it reads the extras lotteryCard, belongType, chatId,
 * chatName and self.
 */
@Route(path = "/tim/GuaGuaCardFetchActivity")
class GuaGuaCardFetchActivity : BaseActivity() {
    private lateinit var llTopWhite: View
    private lateinit var guaguaView: GuaguaView
    private lateinit var scrollView: ObservableScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewPagerLucky: ViewPager2
    private lateinit var tvGetAgain: TextView

    /**
     * Its secret is used twice: once to load the card info in loadData and again in the claim
     * request when scratching completes.
     */
    private var messageLotteryCard: MessageLotteryCard? = null
    private lateinit var ivBonusAppreciate: ImageView
    private lateinit var ivBonusGift: ImageView
    /**
     * Both start empty and are filled only when a LotteryResultBean arrives; the thank-you and
     * gift-back buttons use them as the target user.
     */
    var sendUid = ""
    var senderName = ""
    /**
     * Defaults to 0 when the extra is absent; it chooses the claim call, the thank-you message
     * kind and the gift dialog source.
     */
    private var belongType = 0//0群卡，1单卡
    private lateinit var clBtn: ConstraintLayout
    private lateinit var clGuide: ConstraintLayout
    private lateinit var clResult: ConstraintLayout
    private lateinit var ivDefault: ImageView
    private lateinit var tvDefault: TextView
    private lateinit var tvLeftCount: TextView
    private lateinit var tvNick: TextView
    private lateinit var tvGiftContent: TextView
    private lateinit var ivGift: ImageView
    private lateinit var tvMore: TextView
    private lateinit var tvMore2: TextView
    private lateinit var tvBack: TextView
    private lateinit var tvBack2: TextView
    private lateinit var chatViewModel: ChatViewModel
    /**
     * Each tick moves the pager forward one page with animation and then reschedules itself 1800
     * ms later. The chain is started by the roll-list observer, and user input on the pager is
     * disabled, so this is the only thing that moves it.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            viewPagerLucky.setCurrentItem(viewPagerLucky.getCurrentItem() + 1, true);
            // Clearing pending what-0 messages first leaves one scheduled tick at a time, even
            // when the observer posted an extra start message after a repeated emission.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1800);
        }
    }

    private fun initViewModel() {
        // A null or empty list hides the pager. Otherwise the height becomes 50dp for a single
        // entry and 99dp for two or more, and only lists with more than one entry start
        // auto-scrolling, after a 3000 ms delay.
        chatViewModel.getmLotteryRollListObservable().observe(this, Observer<List<LotteryRollBean>> {
            if (it.isNullOrEmpty()) {
                viewPagerLucky.setVisibility(View.GONE)
            } else {
                var layoutParams = viewPagerLucky.getLayoutParams()
                layoutParams.height = DisplayUtil.dip2px(mContext, if (it.size <= 1) 50F else 99F)
                viewPagerLucky.setLayoutParams(layoutParams)
                (viewPagerLucky.getAdapter() as GuaGuaCardLuckAdapter).setDataList(it)
                if (it.size > 1) {
                    handler.sendEmptyMessageDelayed(0, 3000)
                }
            }
        })
        // The value is either a String, which is shown as the failure text, or a
        // LotteryResultBean. Null and any other type are ignored.
        chatViewModel.fetchLottertCardObservable.observe(this, Observer<Any> {
            it?.let {
                when (it) {
                    is String -> {
                        // INVISIBLE rather than GONE keeps the scratch area's space in the layout
                        // while the lose image and text show.
                        guaguaView.setVisibility(View.INVISIBLE)
                        ivDefault.setImageResource(R.mipmap.ic_lottery_lose)
                        tvDefault.setText(it)
                    }
                    is LotteryResultBean -> {
                        sendUid = it.sendUid
                        senderName = it.sendNickName
                        if (!it.cardList.isNullOrEmpty()) {
                            (recyclerView.getAdapter() as GuaGuaRewardAdapter).setDataList(it.getCardList())
                        }
                        var builder = SpannableStringBuilder()
                        // The scratched count is sendNumber minus surplusNumber, and only the
                        // remaining part is bold. For example, sendNumber 10 and surplusNumber 3
                        // give 7 scratched and 3 remaining.
                        builder.append("已经刮开" + (it.getSendNumber() - it.getSurplusNumber()) + "张，")
                        builder.append(SpannableString("剩余" + it.getSurplusNumber() + "张").boldSpan())
                        tvLeftCount.setText(builder)

                        var builder3 = SpannableStringBuilder()
                        builder3.append(SpannableString(it.getSendNickName()).colorSpan(R.color.color_036efd))
                        builder3.append("送来了" + it.getSendNumber() + "张刮刮卡")
                        tvNick.setText(builder3)
                        // A prize counts as won only when cardInfo exists and has a non-empty
                        // name. In that case an SVGA animation plays and the result panel is
                        // shown.
                        if (it.cardInfo != null && !it.cardInfo.name.isNullOrEmpty()) {
                            SvgaUtil.displaySvg(mContext, SvgaBean("lottery_get.svga", ""))
                            clResult.setVisibility(View.VISIBLE)
                            var builder2 = SpannableStringBuilder()
                            builder2.append(SpannableString(it.cardInfo.desc + "\n").colorSpan(R.color.color_d83244))
                            // Type 1 shows the name alone and gets a value line below. Other types
                            // put the point count in front, so point 50 with name X reads "50X".
                            var gitfName = if (it.cardInfo.type == 1) "${it.cardInfo.name}" else it.cardInfo.point.toString() + it.cardInfo.name
                            var contentSpann: Spannable = SpannableString(gitfName).boldSpan()
                                .textSizeSpan(mContext, 22F)
                                .colorSpan(R.color.color111111)
                            builder2.append(contentSpann)
                            builder2.append("\n")
                            if (it.cardInfo.type == 1)//礼物才会显示价值
                                builder2.append("(价值: ${it.cardInfo.point}金币)")

                            tvGiftContent.text = builder2
                            var gitfUrl = it.cardInfo.icon
                            GlideUtil.loadIcon(mContext, gitfUrl, ivGift)
                            // The scratch-again button appears only for belongType 1 while cards
                            // remain (surplusNumber > 0).
                            tvGetAgain?.visibility = if (belongType == 1 && it.surplusNumber > 0) View.VISIBLE else View.GONE
                            // When the self extra is true, the thank-you and gift-back buttons are
                            // hidden.
                            clBtn.visibility = if (intent.getBooleanExtra("self", false)) View.GONE else View.VISIBLE
                            setGuideVisible()
                        } else {
                            // With no prize, outedStatus 1 shows the expired message in place of
                            // the scratch surface. Any other status shows the scratch surface
                            // again and hides the result panel.
                            if (it.outedStatus==1){
                                guaguaView.setVisibility(View.INVISIBLE)
                                ivDefault.setImageResource(R.mipmap.ic_lottery_lose)
                                tvDefault.setText("您来晚了，刮刮卡已过期")
                            }else{
                                guaguaView.setVisibility(View.VISIBLE)
                            }
                            clResult.visibility=View.GONE
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows the guide overlay at most once per stored flag, and only while islandAge is below 3.
     * The flag is cleared right after the overlay is shown.
     */
    private fun setGuideVisible() {
        if (UserConfig.getInstance().islandAge < 3) {
            if (UserConfig.getInstance().getBoolean("SHOW_GUAGUA_GUIDE", true)) {
                clGuide.setVisibility(View.VISIBLE)
                UserConfig.getInstance().setBoolean("SHOW_GUAGUA_GUIDE", false)
            }
        }
    }

    /**
     * Builds a one-button rules dialog at 80% of the width; the confirm button, back and an
     * outside touch each dismiss it.
     */
    private fun showInfoDialog() {
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_base_one_button)
            .viewText(
                R.id.tvContent, "刮刮卡是一种全新的道具，每张卡的背后可能是礼物也可能是金币哦！\n" +
                        "卡里藏着珍珠等稀有礼物，能否抽中全凭运气！刮开的礼物可以送给好友哦!"
            )
            .viewText(R.id.tvConfirm, "我知道了")
            .viewText(R.id.titleTv, "玩法说明")
            .width(0.8f)
            .cancelable(true)
            .outsideTouchable(true)
            .viewOnClickDismissListener(R.id.tvConfirm, null)
            .create()
            .show()
    }

    /**
     * Shows a non-cancelable progress dialog, then requests the gold count on an io thread and
     * delivers the result on the main thread. GoldCountConsumer handles success.
     */
    private fun updateGold() {
        ProgressDialog.show(mContext, false)
        var observable = RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .getGoldCount(0)
            .subscribeOn(Schedulers.io()) //上游   切换到 io线程
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(GoldCountConsumer(mContext), object : ThrowableConsumer(mContext) {
            // The error path cancels the progress dialog. Only positive codes are toasted and
            // reported as handled by returning true; other codes return false to
            // ThrowableConsumer.
            override fun onErrorAll(code: Int, msg: String): Boolean {
                ProgressDialog.cancel()
                if (code > 0) {
                    AppToast.showCustomText1(mContext, msg)//主动弹出错误提示
                }
                return code > 0
            }
        })//第一个参数   请求成功的监听回调
    }

    override fun initParams() {
        super.initParams()
        // This must run before initViews, because the completion and button listeners read
        // messageLotteryCard and belongType.
        messageLotteryCard = intent.getSerializableExtra("lotteryCard") as MessageLotteryCard
        belongType = intent.getIntExtra("belongType", 0)
    }

    override fun initViews(view: View?) {
        setStatusBar(false, 0)
        titleBarHelper.hideTitleBar()
        // The root view must be non-null here, or the !! throws before any view is bound.
        guaguaView = view!!.findViewById(R.id.guaguaView)
        recyclerView = view.findViewById(R.id.recyclerView)
        viewPagerLucky = view.findViewById(R.id.viewPagerLucky)
        scrollView = view.findViewById(R.id.scrollView)
        llTopWhite = view.findViewById(R.id.llTopWhite)
        tvBack = view.findViewById(R.id.tvBack)
        tvBack2 = view.findViewById(R.id.tvBack2)

        tvMore2 = view.findViewById(R.id.tvMore2)
        tvMore = view.findViewById(R.id.tvMore)
        tvGetAgain = view.findViewById(R.id.tvGetAgain)
        ivBonusAppreciate = view.findViewById(R.id.ivBonusAppreciate)
        ivBonusGift = view.findViewById(R.id.ivBonusGift)
        clResult = view.findViewById(R.id.clResult)
        ivDefault = view.findViewById(R.id.ivDefault)
        tvDefault = view.findViewById(R.id.tvDefault)
        tvLeftCount = view.findViewById(R.id.tvLeftCount)
        tvNick = view.findViewById(R.id.tvNick)
        tvGiftContent = view.findViewById(R.id.tvGiftContent)
        ivGift = view.findViewById(R.id.ivGift)
        clBtn = view.findViewById(R.id.clBtn)
        clGuide = view.findViewById(R.id.clGuide)

        chatViewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
        // The rules dialog opens automatically only the first time, and the stored flag is turned
        // off before it shows.
        if (UserConfig.getInstance().getBoolean(SpContants.SHOW_GUA_GUA_INTRO, true)) {
            UserConfig.getInstance().setBoolean(SpContants.SHOW_GUA_GUA_INTRO, false)
            showInfoDialog()
        }
        guaguaView.setOnLotteryCompleteListener {
            // runOnUiThread moves the event logging and the claim onto the main thread, whichever
            // thread the completion callback fires on.
            runOnUiThread {
                MobAgentUtils.addAgent(mContext, "xqd_guaguaka_guakai",
                    Pair("pagename", if (intent.getIntExtra("belongType", 0) == 0) "群聊" else "单聊")
                )
                // The claim body always carries type 1 and the card secret; a group claim
                // (belongType 0) also adds the chat id as gid.
                var map = HashMap<String, Any?>()
                map.put("type", 1)
                map.put("secret", messageLotteryCard?.secret)
                if (belongType == 0) {
                    map.put("gid", intent.getStringExtra("chatId"))
                    chatViewModel.fetchLotteryCard(mContext, map)
                } else {
                    chatViewModel.fetchLotteryCardOnly(mContext, map)
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = GuaGuaRewardAdapter(mContext)
        viewPagerLucky.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPagerLucky.adapter = GuaGuaCardLuckAdapter(mContext)
        viewPagerLucky.offscreenPageLimit = 3
        // Child 0 of ViewPager2 is its internal RecyclerView. Adding 48dp of bottom padding with
        // clipToPadding off lets the next page show below the current one.
        val pagerRecycler = viewPagerLucky.getChildAt(0) as RecyclerView
        pagerRecycler.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 48F))
        pagerRecycler.clipToPadding = false
        viewPagerLucky.isUserInputEnabled = false
        // The transformer gets the window width minus 60dp.
        val width: Int = DisplayUtil.getWindowWidth(mContext) - DisplayUtil.dip2px(mContext, 60F)
        viewPagerLucky.setPageTransformer(GuaGuaCardLuckTranformer(width))
        SmoothLinearLayoutManager.reflectLayoutManager(viewPagerLucky)
        // The top bar fades in after the first 40dp of scroll. With 40dp equal to 120px, scrollY
        // 180 gives (180-120)/120 = 0.5, and scrollY 300 gives 1.5, which is capped at 1. Any
        // scrollY at or below 120 gives zero or a negative value.
        scrollView.setScrollViewListener { _, _, scrollY, _, _ ->
            var caculate = DisplayUtil.dip2px(mContext, 40F)
            var resultVal = minOf((scrollY - caculate).toFloat() / caculate, 1F)
            LogUtil.e("$scrollY ---$resultVal")
            llTopWhite.setAlpha(resultVal)
        }
        tvBack.setOnClickListener { onBackPressed() }
        tvBack2.setOnClickListener { onBackPressed() }
        tvMore2.setOnClickListener { showInfoDialog() }
        tvMore.setOnClickListener { showInfoDialog() }
        // Hides the result panel and resets the scratch surface. The next completed scratch sends
        // a new claim through the completion listener.
        tvGetAgain.setOnClickListener {
            clResult.setVisibility(View.GONE)
            guaguaView.clearAll()
        }
        // Sends a thank-you to the card sender and then closes the screen.
        ivBonusAppreciate.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_guaguaka_thanks",
                Pair("pagename", if (intent.getIntExtra("belongType", 0) == 0) "群聊" else "单聊")
            )
            if (belongType == 0) {
                // In a group the message is an @-message. Its text starts with "@" plus senderName
                // and a U+2005 space, followed by a random thanks phrase.
                GroupChatManagerKit.sendMessage(
                    MessageInfoUtil.buildAtMsg(
                        MessageAt(
                            sendUid,
                            senderName,
                            String.format("@%s\u2005", senderName) + CommonRandomStrUtil.getRandomStr(
                                CommonRandomStrUtil.getLotteryCardThanksWords()
                            )
                        )
                    ), intent.getStringExtra("chatId"), intent.getStringExtra("chatName")
                )
            } else {
                // In a single chat a plain text message with a random thanks phrase goes to
                // chatId.
                C2CChatManagerKit.sendMessage(
                    MessageInfoUtil.buildTextMessage(
                        CommonRandomStrUtil.getRandomStr(
                            CommonRandomStrUtil.getLotteryCardThanksWords()
                        )
                    ), intent.getStringExtra("chatId"), intent.getStringExtra("chatName")
                )
            }
            onBackPressed()
        }
        // Opens the gift dialog aimed at the sender. The group case passes source 4 with the chat
        // id and name and a send listener; the single case passes source 100 with "0" and an empty
        // name and a success listener.
        ivBonusGift.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_guaguaka_huili",
                Pair("pagename", if (intent.getIntExtra("belongType", 0) == 0) "群聊" else "单聊")
            )
            if (belongType == 0) {
                GiftManager.Builder()
                    .with(mContext)
                    .setGiftScene(0)
                    .setSource(
                        4,
                        intent.getStringExtra("chatId"),
                        intent.getStringExtra("chatName")
                    )
                    .setNickName(senderName)
                    .setUid(sendUid)
                    .setGiftSendListener(GiftSendListener(this@GuaGuaCardFetchActivity))
                    .showGiftDialog()
            } else {
                GiftManager.Builder()
                    .with(mContext)
                    .setGiftScene(0)
                    .setUid(sendUid)
                    .setNickName(senderName)
                    .setSource(100, "0", "")
                    .setGiftSuccessListener(GiftSendSuccessListener(this@GuaGuaCardFetchActivity))
                    .showGiftDialog()
            }
        }
        //拦截点击，避免穿透到下层
        clResult.setOnClickListener { }
        // This runs last because the observers need chatViewModel, which is assigned above.
        initViewModel()
    }


    override fun layout(): Any {
        return R.layout.activity_guagua_card_fetch
    }

    /**
     * Both requests only trigger loading; their results reach the screen through the observers set
     * up in initViewModel.
     */
    override fun loadData() {
        chatViewModel.getLotteryCardInfo(mContext, messageLotteryCard?.secret)
        chatViewModel.getGuaGuaRollList(mContext)
    }

    override fun onDestroy() {
        // Removing every pending message stops the auto-scroll ticks from touching the pager after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
