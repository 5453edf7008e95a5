/*
 * Lets the user compose a hello red packet for the current one-to-one chat: the send handler
 * validates the amount against fixed bounds and the cached balance, then asks ChatViewModel to
 * create the bonus. When the created bonus arrives through an observer, it is wrapped into a bonus
 * message and sent into the same chat, with retries on failure. initViews binds the views, obtains
 * the view model and registers the observers before any click can fire a request. loadData then
 * fetches the gold balance, which the observer writes into the balance label.
 */
package com.eltaria.tim

import android.annotation.SuppressLint
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.random.Random
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.dialog.common.ADialog
import com.tencent.api.ChatViewModel
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.ext.boldSpan
import com.eltaria.ext.colorSpan
import com.eltaria.ext.textSizeSpan
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import com.eltaria.util.PhotoDestroyUtil
import com.eltaria.widget.RechargeActivityView

@Route(path = "/tim/HelloBonusCreateActivity")
class HelloBonusCreateActivity : BaseActivity() {
    /**
     * Every lateinit view here is bound in initViews, so touching one before that throws.
     */
    private lateinit var tvMore: TextView
    private lateinit var tvBack: TextView
    private lateinit var etDes: EditText
    private lateinit var tvWordCount: TextView

    private lateinit var rechargeActivityIv: RechargeActivityView

    private lateinit var tvOne: TextView

    private lateinit var tvSend: TextView
    private lateinit var etTotal: EditText
    private lateinit var tvGoldLeft: TextView

    /**
     * Wishes used to prefill the description field.
     */
    private val WISHES_USER = arrayOf(
        "恭喜发财，大吉大利",
        "人美心善的你出来领红包了",
        "领红包的人最酷",
        "祝你开心快乐每一天",
        "出来聊聊天了朋友",
        "美好的祝福送给美好的你"
    )

    /**
     * Assigned in initViews before initViewObservable runs, since the observers below dereference
     * it.
     */
    private lateinit var chatViewModel: ChatViewModel

    @SuppressLint("SetTextI18n")
    private fun initViewObservable() {
        // A result with a null or empty secret counts as a failed creation: the send button is
        // re-enabled and the progress dialog dismissed without sending anything.
        chatViewModel.createBonusObservable.observe(this, Observer {
            if (it?.secret.isNullOrEmpty()) {
                tvSend.isEnabled = true
                ProgressDialog.cancel()
                return@Observer
            }
            val messageInfo = MessageInfoUtil.buildBonusMsg(it, "send_group_bonus_only")
            sendMessage(messageInfo, object : IUIKitCallBack {
                // The counter lives on the callback object, and the retry passes the same object
                // back, so it persists across attempts: errors with count 0, 1 and 2 each retry,
                // and the fourth error (count 3) reports failure.
                private var count = 0
                override fun onError(module: String, errCode: Int, errMsg: String) {
                    // Retry sending a few times before reporting failure; the progress dialog
                    // stays over the send button until the final failure.
                    if (count++ < 3) {
                        sendMessage(messageInfo, this)
                    } else {
                        ProgressDialog.cancel()
                        tvSend.isEnabled = true
                        AppToast.showCustomText1(mContext, "发送失败")
                    }
                }

                override fun onSuccess(data: Any) {
                    ProgressDialog.cancel()
                    // Success closes the screen, returning the user to the chat that now holds the
                    // bonus message.
                    onBackPressed()
                }
            })
        })

        chatViewModel.goldCountObservable.observe(this, Observer {
            // Filled by the fetch in loadData and refreshed after a successful recharge.
            tvGoldLeft.text = "您当前剩余${it?.points}金币"
        })
    }

    override fun initViews(view: View?) {
        setStatusBar(false, 0)
        titleBarHelper.hideTitleBar()
        tvMore = view!!.findViewById(R.id.tvMore)
        tvBack = view.findViewById(R.id.tvBack)
        etDes = view.findViewById(R.id.etDes)
        tvWordCount = view.findViewById(R.id.tvWordCount)
        rechargeActivityIv = view.findViewById(R.id.rechargeActivityIv)
        tvOne = view.findViewById(R.id.tvOne)
        tvSend = view.findViewById(R.id.tvSend)
        etTotal = view.findViewById(R.id.etTotal)
        tvGoldLeft = view.findViewById(R.id.tvGoldLeft)


        chatViewModel = ViewModelProvider(this).get(ChatViewModel::class.java)

        // Registered before any click listener exists, so results from createBonus and
        // getGoldCount always have an observer.
        initViewObservable()

        // The intro dialog shows only once: the flag defaults to true, and it is cleared before
        // the dialog is shown.
        if (UserConfig.getInstance().getBoolean("SHOW_HELLO_BONUS_TIPS", true)) {
            UserConfig.getInstance().setBoolean("SHOW_HELLO_BONUS_TIPS", false)
            showHelloTipsDialog()
        }

        tvMore.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_group_redpacket_record")
            ARouter.getInstance().build("/tim/BonusRecordActivity").navigation(mContext)
        }
        tvBack.setOnClickListener {
            onBackPressed()
        }

        etDes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current description length against 15, e.g. "6/15" for a six-character
                // wish.
                tvWordCount.text = "${etDes.text.toString().length}/15"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Prefill with a randomly picked wish
        etDes.setText(WISHES_USER[Random.Default.nextInt(WISHES_USER.size - 1)])

        rechargeActivityIv.init(mContext, "问好红包", 3)

        tvOne.text = SpannableStringBuilder().apply {
            val temp = ((SpannableString("单个金额")).boldSpan()).colorSpan(R.color.color_4d4d4d).textSizeSpan(mContext, 17f)
            append(temp)
            append(" (1000金币起发)")
        }

        tvSend.setOnClickListener {
            // The checks run in order (empty, minimum, maximum, balance), and each failing check
            // stops at a toast.
            if (etTotal.text.toString().isEmpty()) {
                AppToast.showCustomText1(mContext, "请输入红包金额")
                return@setOnClickListener
            }

            val total = etTotal.text.toString().toLong()
            // The allowed range is 1000 to 10,000,000 gold inclusive: 999 and 10,000,001 are
            // rejected, while 1000 passes.
            if (total < 1000) {
                AppToast.showCustomText1(mContext, "为表诚意,问好红包1000金币起发")
                return@setOnClickListener
            }

            if (total > 10000000) {
                AppToast.showCustomText1(mContext, "单个红包最大上限1000万金币")
                return@setOnClickListener
            }

            // The balance check reads the value cached in UserConfig, not the label text, so it
            // reflects whatever was last stored under POINTS.
            val point = UserConfig.getInstance().getLong("POINTS")
            if (point < total) {
                AppToast.showCustomText1(mContext, "金币不足")
                BaseGoldRechargeDialog().apply {
                    setGoldInsufficient(true)
                    show(supportFragmentManager, "发红包")

                    // After a successful payment, the balance is fetched again so the label
                    // updates. The user must tap send again to retry.
                    setPayResultSuccessCallBack {
                        chatViewModel.getGoldCount(mContext, true)
                    }
                }
                return@setOnClickListener
            }

            MobAgentUtils.addAgent(mContext, "xqd_makefriends_hellored_send")
            // Request body for createBonus. The receiver is the current C2C chat partner, the same
            // id that sendMessage later targets.
            val call = HashMap<String, Any>()
            call["type"] = "14"
            call["toUid"] = PhotoDestroyUtil.getCurC2CChatId()
            call["total"] = total
            // An empty description falls back to the hint text, so the title is the hint rather
            // than an empty string.
            call["title"] = (if (TextUtils.isEmpty(etDes.text)) etDes.getHint() else etDes.getText()).toString()
            chatViewModel.createBonus(mContext, call, 1, true)
        }
    }

    override fun layout(): Any {
        return R.layout.activity_hello_bonus_create
    }

    override fun loadData() {
        // Fetches the balance, which the goldCountObservable observer then writes into the balance
        // label.
        chatViewModel.getGoldCount(mContext, false)
    }

    fun sendMessage(messageInfo: MessageInfo, back: IUIKitCallBack) {
        // Always targets the current C2C chat id, so the bonus message goes to the user it was
        // created for.
        C2CChatManagerKit.sendMessage(messageInfo, PhotoDestroyUtil.getCurC2CChatId(), "", back);
    }

    /**
     * Single-button intro dialog. The confirm button only dismisses it.
     */
    private fun showHelloTipsDialog() {
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_base_one_button)
            .width(0.8f)
            .viewText(R.id.titleTv, "问好红包介绍")
            .viewText(
                R.id.tvContent,
                "问好红包是一种新的红包形式,1000金币起发,您发出红包后对方想要领取必须先回复您的问好哦!未回复或超过24小时未领取都将退还至您的账户。"
            )
            .viewText(R.id.tvConfirm, "我知道了")
            .viewOnClickDismissListener(R.id.tvConfirm) { _, _ -> }
            .create().show()
    }

}
