/*
 * Lets the user pick a group gift pack, set a participation threshold and an optional wish, then
 * send the pack to a group chat. initViews binds the views and wires click handlers that change
 * three pieces of shared state: limit, giftType and curGiftIndex. loadData, which also runs when
 * the type tab changes, resets the index and asks ChatViewModel for packs of the current type. The
 * first observer in initViewModel stores the returned packs and shows the first one. Sending
 * checks the cached "POINTS" balance against the pack's moneys before calling sendBigGift, and the
 * second observer then broadcasts, posts a group message and closes with RESULT_OK.
 */
package com.eltaria.tim

import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Pair
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyteno.dialog.common.ADialog
import com.tencent.api.ChatViewModel
import com.tencent.api.IChatApi
import com.tencent.bean.GoldCountBean
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.BigGiftParentBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.ext.colorSpan
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.adapter.GroupBigGiftAdapter
import com.eltaria.tim.R
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import com.eltaria.util.ToolNumberFormatBigNum
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

@Route(path = "/tim/GroupBigGiftActivity")
class GroupBigGiftActivity : BaseActivity() {
    private lateinit var tvBack: TextView
    private lateinit var tvNoLimit: TextView
    private lateinit var tvLimit30: TextView
    private lateinit var tvLimit100: TextView
    private lateinit var ivCharge: ImageView
    private lateinit var tvNormal: TextView
    private lateinit var tvHao: TextView
    private lateinit var tvMore: TextView
    private lateinit var etWishes: EditText
    private lateinit var tvExchange: TextView
    private lateinit var recyclerViewGift: RecyclerView
    private lateinit var tvGiftValue: TextView
    private lateinit var tvNumberCount: TextView
    private lateinit var tvSend: TextView
    private lateinit var tvGoldLeft: TextView

    /**
     * Participation threshold sent as activeLimit. Only the three limit buttons set it, to 0, 30
     * or 100, and the default 0 matches tvNoLimit being preselected.
     */
    private var limit = 0
    /**
     * Passed as the type argument of getBigGiftInfo. Only tvNormal and tvHao change it, and both
     * reload right after.
     */
    private var giftType = 1//普通:1  豪礼:2
    /**
     * -1 means no pack is shown. loadData sets it back to -1 and the info observer sets it to 0,
     * and tvSend refuses to send while it is -1.
     */
    private var curGiftIndex = -1
    /**
     * The info observer replaces this list wholesale, so an index is valid only for the latest
     * response.
     */
    private var giftInfoList: ArrayList<BigGiftParentBean> = arrayListOf()
    private lateinit var chatViewModel: ChatViewModel
    override fun layout(): Any {
        return R.layout.activity_group_big_gift
    }

    override fun initViews(view: View?) {
        setStatusBar(false, 0)
        titleBarHelper.hideTitleBar()
        tvBack = view!!.findViewById(R.id.tvBack)
        tvNoLimit = view.findViewById(R.id.tvNoLimit)
        tvLimit30 = view.findViewById(R.id.tvLimit30)
        tvLimit100 = view.findViewById(R.id.tvLimit100)
        ivCharge = view.findViewById(R.id.ivCharge)
        tvNormal = view.findViewById(R.id.tvNormal)
        tvHao = view.findViewById(R.id.tvHao)
        tvMore = view.findViewById(R.id.tvMore)
        etWishes = view.findViewById(R.id.etWishes)
        tvExchange = view.findViewById(R.id.tvExchange)
        recyclerViewGift = view.findViewById(R.id.recyclerViewGift)
        tvGiftValue = view.findViewById(R.id.tvGiftValue)
        tvNumberCount = view.findViewById(R.id.tvNumberCount)
        tvSend = view.findViewById(R.id.tvSend)
        tvGoldLeft = view.findViewById(R.id.tvGoldLeft)
        // The ViewModel is scoped to this activity, so the observers, loadData and tvSend all
        // share one instance.
        chatViewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        // The flag defaults to true and is written false before the dialog shows. The intro
        // therefore appears automatically only once, and tvMore can reopen it.
        if (UserConfig.getInstance().getBoolean(SpContants.SHOW_BIG_GIFT_INTRO, true)) {
            UserConfig.getInstance().setBoolean(SpContants.SHOW_BIG_GIFT_INTRO, false)
            showInfoDialog()
        }

        tvBack.setOnClickListener { onBackPressed() }
        // The three limit buttons act as a radio group: each selects itself, clears the other two
        // and sets limit. Only this one logs an analytics event, and only the other two show a
        // toast.
        tvNoLimit.setOnClickListener {
            MobAgentUtils.addAgent(
                mContext,
                "xqd_groupchat_dalibao_tiaojian",
                Pair("title", "不限")
            )
            tvNoLimit.isSelected = true
            tvLimit30.isSelected = false
            tvLimit100.isSelected = false
            limit = 0
        }
        tvLimit30.setOnClickListener {
            tvLimit30.isSelected = true
            tvNoLimit.isSelected = false
            tvLimit100.isSelected = false
            AppToast.showCustomText1(mContext, "您设置的参与条件为: ${tvLimit30.text}")
            limit = 30
        }
        tvLimit100.setOnClickListener {
            tvLimit100.isSelected = true
            tvLimit30.isSelected = false
            tvNoLimit.isSelected = false
            AppToast.showCustomText1(mContext, "您设置的参与条件为: ${tvLimit100.text}")
            limit = 100
        }

        // Also triggered by tvSend when the balance is short. After a successful payment,
        // updateGold refreshes the cached and displayed balance.
        ivCharge.setOnClickListener {
            val payDialog = BaseGoldRechargeDialog()
            payDialog.setGoldInsufficient(false)
            payDialog.setPagename("福袋")
            payDialog.show(supportFragmentManager, "dialog")
            payDialog.setPayResultSuccessCallBack { updateGold() }
        }

        // The reload sets curGiftIndex to -1 until the new list arrives, so a send in that window
        // is rejected.
        tvNormal.setOnClickListener {
            tvNormal.isSelected = true
            tvHao.isSelected = false
            giftType = 1
            loadData()
        }
        tvHao.setOnClickListener {
            tvNormal.isSelected = false
            tvHao.isSelected = true
            giftType = 2
            loadData()
        }
        tvMore.setOnClickListener { showInfoDialog() }
        // Only warns once the text reaches 15 characters. This watcher does not trim the text
        // itself.
        etWishes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (etWishes.text.toString().length >= 15) {
                    AppToast.showCustomText1(mContext, "祝福语最多15字哦")
                }
            }
        })

        tvExchange.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_dalibao_change")
            // Advances through the gift packs in a cycle. With 3 packs, the index goes 0→1→2→0. If
            // it is still -1 once data has arrived, it moves to 0. Before any data arrives, the
            // button does nothing.
            if (giftInfoList.isEmpty()) return@setOnClickListener
            curGiftIndex = (curGiftIndex + 1) % giftInfoList.size
            (recyclerViewGift.adapter as GroupBigGiftAdapter).setDataList(giftInfoList[curGiftIndex].giftList)
            // Builds the label, then the pack's moneys tinted with color_fa4013, then the unit.
            // The info observer builds the same line for the first pack.
            val ssb = SpannableStringBuilder()
            ssb.append("礼包价值: ")
            ssb.append(
                (SpannableString(giftInfoList[curGiftIndex].moneys.toString())).colorSpan(R.color.color_fa4013)
            )
            ssb.append("金币")
            tvGiftValue.text = ssb
        }

        etWishes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (etWishes.text.toString().length >= 15) {
                    AppToast.showCustomText1(mContext, "祝福语最多15字哦")
                }
                // The counter shows the current length over 15. For example, a 7-character wish
                // shows "7/15".
                tvNumberCount.text = "${etWishes.text.toString().length}/15"
            }
        })

        tvSend.setOnClickListener {
            if (curGiftIndex == -1) {
                AppToast.showCustomText1(mContext, "未选择福袋")
                return@setOnClickListener
            }
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_dalibao_send")


            // The check uses the cached balance converted to Int. For example, with POINTS 500 and
            // moneys 800, the user gets a toast, the recharge dialog opens and nothing is sent.
            val cur = giftInfoList[curGiftIndex]
            if (UserConfig.getInstance().getLong("POINTS").toInt() < cur.moneys) {
                AppToast.showCustomText1(mContext, "您的金币不足请先充值再发送哦")
                ivCharge.performClick()
                return@setOnClickListener
            }
            // Request body: pack id, group id from the "GID" extra (an empty string if absent),
            // total equal to the pack's moneys, and activeLimit. title is added only when the wish
            // is non-empty.
            val params: HashMap<String, Any> = HashMap()
            params["id"] = cur.id
            params["gid"] = intent.getStringExtra("GID") ?: ""
            params["total"] = cur.moneys
            if (etWishes.text.toString().isNotEmpty())
                params["title"] = etWishes.text.toString()
            params["activeLimit"] = limit
            chatViewModel.sendBigGift(mContext, params)
        }


        // Gifts of the shown pack are laid out four per row.
        recyclerViewGift.layoutManager = GridLayoutManager(mContext, 4)
        recyclerViewGift.adapter = GroupBigGiftAdapter(mContext)
        tvNoLimit.isSelected = true
        tvNormal.isSelected = true
        // The initial balance comes from the cached value, not from the server. updateGold
        // refreshes it later.
        tvGoldLeft.text =
            ToolNumberFormatBigNum.formatNum(UserConfig.getInstance().getLong("POINTS").toInt())
        // Observers are registered last, after the adapter is attached, because both of them use
        // recyclerViewGift's adapter.
        initViewModel()
    }

    private fun showInfoDialog() {
        // The dialog is 80% of the width, can be cancelled or dismissed by an outside touch, and
        // closes when tvSure is tapped.
        val aDialog = ADialog.newBuilder().with(mContext)
            .layoutId(R.layout.dialog_big_gift_info)
            .width(0.8f)
            .cancelable(true)
            .outsideTouchable(true)
            .viewOnClickDismissListener(R.id.tvSure, null)
            .create()
        aDialog.show()
    }

    override fun loadData() {
        // Cleared before the request so a send cannot use a stale index while the new list is
        // loading.
        curGiftIndex = -1
        chatViewModel.getBigGiftInfo(mContext, giftType)
    }


    private fun initViewModel() {
        // A null or empty result closes the activity after showing a toast. Otherwise the list is
        // replaced, index 0 is selected and its gifts and value are shown.
        chatViewModel.groupBigGiftInfoObservable.observe(this) {
            if (it.isNullOrEmpty()) {
                finish()
                AppToast.showCustomText1(mContext, "暂未配置福袋信息")
                return@observe
            }
            giftInfoList.clear()
            giftInfoList.addAll(it)
            curGiftIndex = 0
            (recyclerViewGift.adapter as GroupBigGiftAdapter).setDataList(giftInfoList[curGiftIndex].giftList)
            val ssb = SpannableStringBuilder()
            ssb.append("礼包价值: ")
            ssb.append(
                (SpannableString(giftInfoList[curGiftIndex].moneys.toString())).colorSpan(R.color.color_fa4013)
            )
            ssb.append("金币")
            tvGiftValue.text = ssb
        }

        // A null result only shows a failure toast and keeps the activity open, so the user can
        // try again. On success the broadcast carries taskLuckSecret, the group message is built
        // from the same result, and the activity finishes with RESULT_OK.
        chatViewModel.groupBigGiftObservable.observe(this) {
            if (it == null) {
                AppToast.showCustomText1(mContext, "发送失败")
                return@observe
            }
            BroadcastManager.newBuilder(
                mContext,
                ".group.sign.draw"
            ).withString("luckSecret", it.taskLuckSecret).sendBroadCast()
            GroupChatManagerKit.getInstance()
                .sendMessage(MessageInfoUtil.buildGroupBigGiftMsg(it), false, null)
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun updateGold() {
        // Both the success and error callbacks cancel this progress dialog, so it closes whichever
        // way the request ends.
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .getGoldCount(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<GoldCountBean>(mContext) {
                override fun onSuccess(goldCountBean: GoldCountBean) {
                    ProgressDialog.cancel()
                    // Storing the new points lets tvSend's balance check see the recharged amount
                    // without restarting.
                    UserConfig.getInstance().setLong("POINTS", goldCountBean.points.toLong())
                    tvGoldLeft.text = ToolNumberFormatBigNum.formatNum(goldCountBean.points)
                }
            }, object : ThrowableConsumer(mContext) {
                // Shows the server message only for positive codes. The same condition is returned
                // to ThrowableConsumer.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    if (code > 0) AppToast.showCustomText1(mContext, message)
                    return code > 0
                }
            })
    }
}
