/*
 * Runs the welcome assistant screen, which lists members waiting for a greeting and offers two
 * switches and dialogs for swapping a member or setting the greeting text. initViews binds the
 * views, title-bar entries and click handlers to AmbassadorViewModel requests, then observes four
 * LiveData streams whose updates set the switches, counters, texts and list rows. Each onResume
 * asks for the member data again. The member observer refreshes ambassadorMemberBean, totalCount
 * and changeCount, which the dialogs and click handlers read later. A swap uses operIndex, set
 * when the swap dialog opens and read when the swap result arrives, and onBackPressed broadcasts
 * how many rows remain.
 */
package com.eltaria.tim.ambassador

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnClickDismissListener
import com.cyteno.dialog.common.ADialog
import com.tencent.api.AmbassadorViewModel
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.AmbassadorMemberBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.ext.boldSpan
import com.eltaria.ext.colorSpan
import com.eltaria.ext.textSizeSpan
import com.eltaria.net.NetContants
import com.eltaria.tim.R
import com.eltaria.tim.adapter.AmbassadorMemberAdapter
import com.eltaria.util.AppToast
import com.eltaria.util.DateUtil
import com.eltaria.util.DensityUtil
import com.eltaria.util.DisplayUtil
import com.eltaria.util.FastlyDotsClickUtils
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.ViewFactory

/**
 * 迎新小助手界面
 */
@Route(path = "/tim/AmbassadorMainActivity")
class AmbassadorMainActivity : BaseActivity() {
    private lateinit var ivSwitch: ImageView
    lateinit var seeNewIvSwitch: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var seeNewDescTv: TextView
    private lateinit var tvSwitch: TextView
    private lateinit var coinsTv: TextView
    lateinit var coinsAnimLl: ConstraintLayout
    private lateinit var ivGif: ImageView
    private lateinit var tvCount: TextView
    private lateinit var tvTip: TextView
    /**
     * Latest data from ambassadorMemberLiveData, or null until the first emission; the click
     * handlers read chat_txt, help_num and help_total from it, so before data arrives those reads
     * see null.
     */
    private var ambassadorMemberBean: AmbassadorMemberBean? = null
    /**
     * Obtained in initViews from ViewModelProvider; every request and every LiveData observed on
     * this screen goes through it.
     */
    private lateinit var ambassadorViewModel: AmbassadorViewModel

    //总共次数
    private var totalCount = 0

    //已经更换次数
    private var changeCount = 0

    //当前操作index
    private var operIndex = 0

    override fun layout(): Any {
        return R.layout.activity_ambassador_main
    }

    /**
     * Joins the id of every current row in adapter order with commas, with no separator before the
     * first, so ids a, b and c give "a,b,c" and an empty list gives an empty string; the swap
     * request sends this along with the id being replaced.
     */
    private fun getIds(): String {
        val stringBuilder = StringBuilder()
        val adapter = recyclerView.adapter as AmbassadorMemberAdapter
        val dataList = adapter.dataList
        for (it in dataList) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(",")
            }
            stringBuilder.append(it.id)
        }
        return stringBuilder.toString()
    }

    private fun goChatList() {
        ARouter.getInstance().build("/tim/AmbassadorChatActivity").navigation()
    }

    /**
     * Passes the current greeting text as "content", which is null when no member data has arrived
     * yet.
     */
    private fun goWordSetting() {
        ARouter.getInstance().build("/tim/AmbassadorWordActivity")
            .withString("content", ambassadorMemberBean?.chat_txt).navigation()
    }

    //发送打招呼消息
    private fun sendHelloMessage(uid: String, nickname: String) {
        // The message body is the chat_txt of the latest member data; the chat click path only
        // reaches here after checking that text is not empty.
        val message = MessageInfoUtil.buildHelloMsg(ambassadorMemberBean?.chat_txt, "迎新小助手打招呼")
        C2CChatManagerKit.sendMessage(message, uid, nickname)
    }



    /**
     * 播放金币动画
     */
    fun playCoinsAnim(view: View, coins: Int) {
        coinsTv.text = "+${coins}金币"
        val rect = Rect()
        view.getGlobalVisibleRect(rect)

        // 64dp in pixels, so on a density of 3 this is 192; with rect.top 800 and a view height of
        // 100, coinsBottomMargin below is 800 - 192 + 50 = 758.
        val distance = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 64f,
            resources.displayMetrics
        ).toInt()

        // view 在屏幕中的 top 减去 64dp，再加上 view 高度的一半
        var coinsBottomMargin = rect.top - distance + view.height / 2f
        // Made visible before the post so a layout pass has measured the bubble; the posted block
        // needs coinsAnimLl.height to centre it and to size the rise.
        coinsAnimLl.visibility = View.VISIBLE

        coinsAnimLl.post {
            val layoutParams = coinsAnimLl.layoutParams as ConstraintLayout.LayoutParams
            // Centres the bubble on coinsBottomMargin: with 758 and a bubble height of 60 the top
            // margin is 758 - 30 = 728 pixels.
            layoutParams.topMargin =
                (coinsBottomMargin.toInt() - coinsAnimLl.height / 2f).toInt()
            coinsAnimLl.layoutParams = layoutParams
            val scaleXAnim = ObjectAnimator.ofFloat(coinsAnimLl, "scaleX", 0f, 1.0f)
            val scaleYAnim = ObjectAnimator.ofFloat(coinsAnimLl, "scaleY", 0f, 1.0f)
            // The end value is -50 times the scaled density plus half the bubble height, so with
            // scaled density 3 and height 60 it rises to -150 + 30 = -120 pixels.
            val translationYAnim = ObjectAnimator.ofFloat(
                coinsAnimLl, "translationY",
                0f, -50 * DensityUtil.getScaledDensity(mContext) + coinsAnimLl.height / 2f
            )
            val alphaYAnimator = ObjectAnimator.ofFloat(coinsAnimLl, "alpha", 1.0f, 0f)
            // Order of steps: both scales run 500 ms together, and when the Y scale ends the rise
            // and fade start together at their default duration; the fade's end hides the bubble.
            scaleYAnim.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    translationYAnim.start()
                    alphaYAnimator.start()
                    // The listener is added right after start but before the fade can finish, so
                    // the GONE step still runs at its end.
                    alphaYAnimator.addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            coinsAnimLl.visibility = View.GONE
                        }
                    })
                }
            })
            scaleXAnim.duration = 500
            scaleYAnim.duration = 500
            scaleXAnim.start()
            scaleYAnim.start()
        }
    }

    /**
     * Picks one of three texts by count: 0 shows the searching message, any other value under 10
     * shows the count at 20sp with "已经到底了~", and 10 or more shows the count at 18sp. For example,
     * 12 reads "今日还有12人等待您的迎新帮助" with the number in bold and colour.
     */
    fun setCountStr(count: Int) {
        // The stop flag is true when status is 0, or false when no data has loaded, since a null
        // status is not equal to 0.
        setIconAnimaton(count, ambassadorMemberBean?.status == 0)
        if (count < 10) {
            if (count == 0) {
                tvCount.text = "正在帮您寻找新岛友"
                tvTip.text = "请耐心等待~"
            } else {
                val stringBuilder = SpannableStringBuilder()
                stringBuilder.append(
                    SpannableString("还有").textSizeSpan(mContext, 20f)
                )
                    .append(
                        SpannableString("${count}")
                            .textSizeSpan(mContext, 20f)
                            .colorSpan(R.color.color_fa4013)
                            .boldSpan()
                    )
                    .append(SpannableString("名新岛友").textSizeSpan(mContext, 20f))
                    .append("\n等待您的迎新帮助")
                tvCount.text = stringBuilder
                tvTip.text = "已经到底了~"
            }
        } else {
            val stringBuilder = SpannableStringBuilder()
            stringBuilder.append(
                SpannableString("今日还有").textSizeSpan(mContext, 18f)
            )
                .append(
                    SpannableString("${count}")
                        .textSizeSpan(mContext, 18f)
                        .colorSpan(R.color.color_fa4013)
                        .boldSpan()
                )
                .append(SpannableString("人等待您的迎新帮助").textSizeSpan(mContext, 18f))
                .append("\n先去跟他们打个招呼，再迎接新岛友吧")
            tvCount.text = stringBuilder
            tvTip.text = "已经到底了~"
        }
    }

    /**
     * 动图
     */
    private fun setIconAnimaton(count: Int, stop: Boolean) {
        // Only a count of zero clears ivGif's background; any other count leaves it unchanged.
        if (count == 0) {
            ivGif.background = null
        }
    }

    //更换用户对话框
    private fun showExchangeDialog(item: AmbassadorMemberBean.AmbassadorMemberListBean) {
        // Builds its text from totalCount and changeCount at open time. With 3 total and 1 used it
        // shows 2 remaining and keeps the confirm buttons. Once used reaches total the single
        // tvSure2 button replaces them. When the two are equal, the first text branch still runs
        // and shows 0 remaining, while the buttons already use the single-button form.
        ADialog
            .newBuilder()
            .with(this)
            .layoutId(R.layout.dialog_ambassador_exchange)
            .width(0.8f)
            .viewFetcher { v: View, controller: DismissController ->
                val tvContent = v.findViewById<TextView>(R.id.tvContent)
                val stringBuilder = SpannableStringBuilder()
                if (changeCount <= totalCount) {
                    stringBuilder.append("每天有${totalCount}次更换新用户的机会您今天还剩余")
                        .append(
                            SpannableString((totalCount - changeCount).toString())
                                .colorSpan(R.color.color_fa4013)
                        )
                        .append("次机会。请问您是否确定更换用户${item.nickname}")
                } else {
                    stringBuilder.append("每天有${totalCount}次更换新用户的机会您今天已经更换了${totalCount}名用户，不能在更换新用户了。")
                }
                tvContent.text = stringBuilder
                v.findViewById<UserHeaderView>(R.id.ivHead).setAvatar(item.avatar)
                    .setUid(item.uid).build()
                //隐藏多余的按钮
                v.findViewById<Group>(R.id.groupBtn).visibility =
                    if (changeCount >= totalCount) View.GONE else View.VISIBLE
                v.findViewById<TextView>(R.id.tvSure2).visibility =
                    if (changeCount >= totalCount) View.VISIBLE else View.GONE
            }
            .viewOnClickDismissListener(
                R.id.tvCancel
            ) { _, _ -> }
            .viewOnClickDismissListener(
                R.id.tvSure
            ) { _, _ ->
                ambassadorViewModel.exchangeAmbassadorMember(mContext, item.id, getIds())
            }
            .viewOnClickDismissListener(R.id.tvSure2) { _, _ -> }
            .cancelable(true)
            .outsideTouchable(true)
            .create()
            .show()
    }

    /**
     * 查看谁new的开启提示弹框
     */
    fun showSeeNewOpenDialog(
        title: String,
        content: String,
        confirm: String,
        cancel: String,
        confirmListener: OnClickDismissListener?,
        cancleListener: OnClickDismissListener?
    ) {
        // An empty cancel string hides the cancel button, leaving one confirm button; the dialog
        // cannot be dismissed by back or outside touch, so one of the two buttons must close it.
        ADialog
            .newBuilder()
            .with(this)
            .layoutId(R.layout.dialog_see_new_open)
            .width(0.8f)
            .viewText(R.id.titleTv, title)
            .viewText(R.id.contentTv, content)
            .viewText(R.id.confirmTv, confirm)
            .viewText(R.id.cancelTv, cancel)
            .viewVisible(R.id.cancelTv, if (TextUtils.isEmpty(cancel)) View.GONE else View.VISIBLE)
            .viewFetcher { view: View?, controller: DismissController? -> }
            .viewOnClickDismissListener(R.id.cancelTv, cancleListener)
            .viewOnClickDismissListener(R.id.confirmTv, confirmListener)
            .cancelable(false)
            .outsideTouchable(false)
            .show()
    }

    /**
     * Shown when greeting text is missing: tvSure2 is relabelled to open the wording settings,
     * while tvCancel and tvSure leave the screen through onBackPressed, which also broadcasts the
     * row count.
     */
    private fun showWordDialog(){
        ADialog
            .newBuilder()
            .with(this)
            .layoutId(R.layout.dialog_ambassador_save)
            .width(0.8f)
            .viewText(R.id.tvContent, "您还没有设置打招呼文案，用自己喜欢的方式跟对方打招呼，会更亲切哦~")
            .viewFetcher { v: View, controller: DismissController ->
                //隐藏多余的按钮
                v.findViewById<Group>(R.id.groupBtn).visibility = View.GONE
                v.findViewById<TextView>(R.id.tvSure2).apply {
                    visibility = View.VISIBLE
                    text ="去设置"
                }
            }
            .viewOnClickDismissListener(
                R.id.tvCancel
            ) { _, _ ->
                onBackPressed()
            }
            .viewOnClickDismissListener(
                R.id.tvSure
            ) { _, _ -> onBackPressed() }
            .viewOnClickDismissListener(
                R.id.tvSure2
            ) { _, _ -> goWordSetting() }
            .cancelable(true)
            .outsideTouchable(true)
            .create()
            .show()
    }

    override fun initViews(view: View?) {
        // The root view is assumed non-null here; every later lateinit view is found under it.
        ivSwitch = view!!.findViewById(R.id.ivSwitch)
        seeNewIvSwitch = view.findViewById(R.id.seeNewIvSwitch)
        recyclerView = view.findViewById(R.id.recyclerView)
        seeNewDescTv = view.findViewById(R.id.seeNewDescTv)
        tvSwitch = view.findViewById(R.id.tvSwitch)
        coinsTv = view.findViewById(R.id.coinsTv)
        coinsAnimLl = view.findViewById(R.id.coinsAnimLl)
        ivGif = view.findViewById(R.id.ivGif)
        tvCount = view.findViewById(R.id.tvCount)
        tvTip = view.findViewById(R.id.tvTip)
        ambassadorViewModel = ViewModelProvider(this).get(
            AmbassadorViewModel::class.java
        )
        // Inflated without a parent so the title bar can hold it; the avatar starts empty and is
        // filled from rank_avatar at each member update.
        val rankView = LayoutInflater.from(mContext).inflate(R.layout.layout_ambassador_rank, null)
        var rankAvatarIv = rankView.findViewById<UserHeaderView>(R.id.rankAvatarIv)
        rankAvatarIv.with().setAvatar("").build()

        titleBarHelper
            .addView(rankView, true, DisplayUtil.dip2px(mContext, 10f)) {
                // A tap first records the event with the user's uid, then opens the H5 council
                // page in WebActivity.
                MobAgentUtils.addAgent(
                    mContext, "xqd_instructor_list",
                    Pair("uid", UserConfig.getInstance().uid)
                )
                val url = NetContants.getH5URL() + "/album/pages/council/index"
                ARouter.getInstance().build("/app/WebActivity").withString("Web", url).navigation(mContext)
            }
        titleBarHelper
            .addView(
                ViewFactory.createTextViewNew(mContext, "打招呼设置"),
                true,
                DisplayUtil.dip2px(mContext, 10f)
            ) { goWordSetting() }
        titleBarHelper
            .addView(ViewFactory.createTextViewNew(mContext, "已沟通列表"), true) { goChatList() }
        // Starts selected until the first member update sets it from status.
        ivSwitch.isSelected = true
        ivSwitch.setOnClickListener {
            // Requests the opposite of the shown state: selected sends 0 and unselected sends 1;
            // the visual flip waits for ambassadorSettingLiveData.
            ambassadorViewModel.changeAmbassadorSetting(mContext, if (!ivSwitch.isSelected) 1 else 0)
        }
        seeNewIvSwitch.setOnClickListener {
            // Checked in order. If the daily limit has been reached, only an info dialog appears.
            // If greeting text exists, the toggle request is sent. Otherwise the user is offered
            // the wording settings. With no data loaded, both limits are null and compare equal,
            // so the info dialog shows.
            if (ambassadorMemberBean?.help_num == ambassadorMemberBean?.help_total) {
                showSeeNewOpenDialog(
                    "迎新小助手",
                    "每天迎新小助手最多可为您迎接${ambassadorMemberBean?.help_total}位新岛友。今天已经达到${ambassadorMemberBean?.help_total}人，您可以继续手动打招呼欢迎新用户。",
                    "我知道了",
                    "",
                    OnClickDismissListener { _, _ -> },
                    OnClickDismissListener { _, _ -> }
                )
            } else if (!ambassadorMemberBean?.chat_txt.isNullOrEmpty()) {
                // Like ivSwitch, sends the opposite of the shown state; the switch flips only when
                // ambassadorSeeNewLiveData emits.
                ambassadorViewModel.changeAmbassadorSeeNew(mContext, if (!seeNewIvSwitch.isSelected) 1 else 0)
            } else {
                showSeeNewOpenDialog(
                    "迎新小助手",
                    "您还没有设置打招呼消息，请先设置打招呼消息后，再使用迎新小助手。",
                    "去设置打招呼消息",
                    "取消",
                    OnClickDismissListener { _, _ -> goWordSetting() },
                    OnClickDismissListener { _, _ -> }
                )
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = AmbassadorMemberAdapter(mContext)
        // Clicks are dispatched by the id of the tapped child view; position is the adapter
        // position of its row.
        adapter.setOnItemClickListener { view, position ->
            when (view.id) {
                R.id.tvExchange -> {
                    // Stored for the swap observer, which writes the returned member into this
                    // slot.
                    operIndex = position
                    val item = adapter.dataList[position]
                    showExchangeDialog(item)
                }
                R.id.tvChat -> {
                    // Rapid repeat taps are dropped before any data or network work.
                    if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                        return@setOnItemClickListener
                    }
                    if (adapter.dataList == null || adapter.dataList.isEmpty()) {
                        return@setOnItemClickListener
                    }
                    // The chat path uses the tapped position directly and leaves operIndex to the
                    // exchange.
                    // Without greeting text no message is sent and nothing is removed; the user is
                    // offered the wording settings instead.
                    if (ambassadorMemberBean == null || TextUtils.isEmpty(ambassadorMemberBean?.chat_txt)){
                        showWordDialog()
                        return@setOnItemClickListener
                    }
                    Log.d("helloPosition", "helloPosition: $position")
                    // The uid is saved before the message is sent.
                    ConversationDressUtil.saveAmbassadorMemberUid(adapter.dataList[position].uid)
                    sendHelloMessage(
                        adapter.dataList[position].uid,
                        adapter.dataList[position].nickname
                    )
                    // The id is captured now because the success callback runs later, when
                    // position may no longer point at this member.
                    val helloId = adapter.dataList[position].id
                    ambassadorViewModel.doHello(
                        mContext,
                        helloId,
                        object : ReqAmbassadorAction(mContext) {
                            override fun onAmbassadorActionSucc(
                                action: Int,
                                coins: Int,
                                memberData: AmbassadorMemberBean.AmbassadorMemberListBean?
                            ) {
                                // The bubble starts from the tapped tvChat view, whose position on
                                // screen gives the bubble's starting height.
                                playCoinsAnim(view, coins)
                                // The greeted member is looked up by id, and its row is removed
                                // only after the server confirms the hello, so a failed request
                                // leaves the member in the list.
                                val index = adapter.dataList.indexOfFirst { m -> m.id == helloId }
                                if (index >= 0) {
                                    adapter.dataList.removeAt(index)
                                    adapter.notifyItemRemoved(index)
                                    // Rebinds the rows from the removed index onward so views that
                                    // show their position are refreshed after the shift.
                                    adapter.notifyItemRangeChanged(index, adapter.dataList.size)
                                }
                            }
                        })
                }
            }
        }
        recyclerView.adapter = adapter

        // Each emission replaces ambassadorMemberBean and resets both switches, the swap counters,
        // the daily help text and the rank avatar from server values.
        ambassadorViewModel.ambassadorMemberLiveData.observe(this) { it: AmbassadorMemberBean ->
            ambassadorMemberBean = it
            val status = it.status
            ivSwitch.isSelected = status == 1
            //总共次数
            totalCount = it.change_total
            //已经更换次数
            changeCount = it.change_num
            //是否开启了查看谁new
            seeNewIvSwitch.isSelected = it.helper_status == 1
            // When help_num equals help_total, the text says the assistant has closed itself for
            // the day; otherwise it shows help_num.
            if (it.help_num == it.help_total) {
                //小助手已经自动关闭提示
                seeNewDescTv.text = "今日已帮您迎新 ${it.help_total} 位岛友,小助手今日已自动关闭，请明天再来开启"
            } else {
                //今日已经帮您欢迎的次数
                seeNewDescTv.text = "今日已帮您迎新 ${it.help_num} 位岛友"
            }
            rankAvatarIv.with().setAvatar(it.rank_avatar).build()

            // A non-empty list sets the count text and the adapter data; a null or empty list only
            // runs setCountStr(0), and setDataList is not called.
            if (it.lists != null && it.lists.size > 0) {
                setCountStr(it.lists.size)
                (recyclerView.adapter as AmbassadorMemberAdapter).setDataList(it.lists)
            } else {
                setCountStr(0)
            }
        }

        // An empty id means no replacement member was found, so only a toast appears and
        // changeCount stays the same.
        ambassadorViewModel.ambassadorExchangeLiveData.observe(this) { it: AmbassadorMemberBean.AmbassadorMemberListBean ->
            if (it.id.isNullOrEmpty()) {
                AppToast.showCustomText1(mContext, "没有匹配到新用户，请稍后再试。")
            } else {
                // Counted locally so the next swap dialog shows the right remaining number before
                // the next member update resets it from change_num.
                changeCount++
                (recyclerView.adapter as AmbassadorMemberAdapter).dataList[operIndex] = it
               recyclerView.adapter?.notifyItemChanged(operIndex)
            }
        }

        // Each emission flips the switch rather than reading a value, so one emission must follow
        // each accepted toggle request for the switch to match the server.
        ambassadorViewModel.ambassadorSettingLiveData.observe(this) {
            ivSwitch.isSelected = !ivSwitch.isSelected
            tvSwitch.text = if (ivSwitch.isSelected) "您当前正在迎接新岛友" else "您已暂停迎接新岛友"
            val dataList = (recyclerView.adapter as AmbassadorMemberAdapter).dataList
            setIconAnimaton(dataList.size, !ivSwitch.isSelected)
        }
        // Also flips on each emission; turning it on stores today's date under
        // AMBASSAOR_SEE_NEW_DAY in the user's preferences.
        ambassadorViewModel.ambassadorSeeNewLiveData.observe(this) {
            seeNewIvSwitch.isSelected = !seeNewIvSwitch.isSelected
            if (seeNewIvSwitch.isSelected) {
                // 如果打开，记录下打开的日期
                SpManager.getUserInstance().putString(
                    SpContants.AMBASSAOR_SEE_NEW_DAY,
                    DateUtil.getCurrentDate()
                )
            }
        }
    }

    /**
     * Left empty because the data is requested in onResume, which also runs on first start.
     */
    override fun loadData() {}

    override fun onBackPressed() {
        // Sends the remaining row count under "count" before the default back handling closes the
        // screen; the word dialog's buttons also come through here.
        val builder = BroadcastManager.newBuilder(mContext, ".refresh.ambassador.count")
        val dataList = (recyclerView.adapter as AmbassadorMemberAdapter).dataList
        builder.withInt("count", dataList.size)
            .sendBroadCast()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so edits made in the wording settings show up in
        // chat_txt before the next greeting.
        ambassadorViewModel.getAmbassadorMember(mContext, true)
    }
}
