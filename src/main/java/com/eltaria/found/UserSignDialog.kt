/*
 * Shows a daily sign-in dialog and carries the user from signing through claiming a reward.
 * newInstance puts the sign data and a page name into the arguments. onCreateDialog builds the
 * dialog, and its view callback runs initViews. Tapping the sign button runs completeTask and then
 * fetchTaskCoins, which opens either a random gold dialog or the reward result dialog. The
 * double-reward path goes on to checkJumpType and fetchSingAdPoints. The fields newSignBean,
 * isSignToday, coinsBean and resultDialog are shared by these steps, and the finishing paths call
 * dismissDialog so the listener hears about it.
 */
package com.eltaria.found

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.dialog.base.OnClickDismissListener
import com.cyteno.dialog.common.ADialog
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.APPConfigs
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.component.ActivityManager
import com.eltaria.bean.GradeCoinsBean
import com.eltaria.bean.NewSignBean
import com.eltaria.ext.colorSpan
import com.eltaria.found.adapter.UserSignDialogAdapter
import com.eltaria.found.entity.SingAwardJumpTypeBean
import com.eltaria.home.datasource.IMainApi
import com.eltaria.net.IRecAgentApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.DialogV6600Manage
import com.eltaria.util.DialogV700Manage
import com.eltaria.util.DialogV8400Manage
import com.eltaria.util.TaskParserHelp
import com.eltaria.widget.MediumTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * Create this through newInstance, because initViews reads the "sign" and "pageName" arguments
 * with requireArguments, which throws when arguments are absent.
 */
class UserSignDialog : DialogFragment() {
    /**
     * Called from dismissDialog; setMListener and setListener both write this same field.
     */
    private var mListener: OnUserSignListener? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSign: TextView
    private lateinit var viewSign: View
    private lateinit var singRootCl: ConstraintLayout
    private lateinit var notTipSignTv: MediumTextView

    /**
     * Sign data taken from the arguments; todayDone is set to 1 here after fetchTaskCoins succeeds
     * with a non-empty list.
     */
    private var newSignBean: NewSignBean? = null
    /**
     * Decides at click time whether the sign button closes the dialog or starts completeTask.
     */
    private var isSignToday = false
    /**
     * First reward returned by fetchTaskCoins, read by the result dialog and the double-reward
     * branches; initViews resets it to null.
     */
    private var coinsBean: GradeCoinsBean.CoinsBean? = null
    /**
     * Kept so that checkJumpType can dismiss the result dialog once its request succeeds.
     */
    private var resultDialog: ADialog? = null

    fun getMListener(): OnUserSignListener? {
        return mListener
    }

    fun setMListener(mListener: OnUserSignListener?) {
        this.mListener = mListener
    }

    /**
     * Views are wired inside the ADialog viewFetcher callback rather than in onCreateView. Close
     * records an event and goes through dismissDialog so the listener is notified, and neither
     * back press nor an outside touch cancels this dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ADialog.newBuilder()
            .with(requireContext())
            .gravity(Gravity.CENTER_VERTICAL)
            .layoutId(R.layout.dialog_user_sign_new)
            .viewFetcher { rootView, _ ->
                initViews(rootView)
            }
            .viewOnClickListener(R.id.ivClose) { _, _ ->
                MobAgentUtils.addAgent(requireContext(), "xqd_homepage_sign_close")
                dismissDialog()
            }
            .outsideTouchable(false)
            .backCancelable(false)
            .create()
        return dialog
    }

    /**
     * The cast with as NewSignBean throws if the "sign" argument is missing or has another type.
     */
    private fun initViews(rootView: View) {
        MobAgentUtils.addAgent(
            context, "xqd_homepage_sign_exposure",
            Pair("pagename", requireArguments().getString("pageName"))
        )
        newSignBean = requireArguments().getSerializable("sign") as NewSignBean
        recyclerView = rootView.findViewById(R.id.recyclerView)
        ivClose = rootView.findViewById(R.id.ivClose)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvSign = rootView.findViewById(R.id.tvSign)
        viewSign = rootView.findViewById(R.id.viewSign)
        singRootCl = rootView.findViewById(R.id.singRootCl)
        notTipSignTv = rootView.findViewById(R.id.notTipSignTv)
        recyclerView.apply {
            // Six cells per row, so for example seven day entries fill one row and one cell of a
            // second row.
            layoutManager = GridLayoutManager(context, 6)
            adapter = UserSignDialogAdapter(context)
        }
        // When already signed, this branch calls dismiss directly rather than dismissDialog, so
        // mListener is not invoked on this path.
        viewSign.setOnClickListener {
            /**签到*/
            if (isSignToday) {
                MobAgentUtils.addAgent(requireContext(), "xqd_homepage_sign_goon")
                dismiss()
            } else {
                MobAgentUtils.addAgent(requireContext(), "xqd_homepage_sign_signin")
                completeTask()
            }
        }

        // The opt-out toggle is visible only when the pageName argument equals this fixed page
        // name.
        if ("首页" == requireArguments().getString("pageName")) {
            notTipSignTv.visibility = View.VISIBLE
        } else {
            notTipSignTv.visibility = View.GONE
        }
        // Flips the selected state and stores it under NOT_REMINDER_SIGN_DIALOG; selecting also
        // shows a tip dialog, while deselecting only writes false.
        notTipSignTv.setOnClickListener {
            MobAgentUtils.addAgent(context, "xqd_sig_notmore_click")
            notTipSignTv.isSelected = !notTipSignTv.isSelected
            if (notTipSignTv.isSelected) {
                DialogV6600Manage.getInstance().showSignTipDialog(context)
                SpManager.getUserInstance().putBoolean(SpContants.NOT_REMINDER_SIGN_DIALOG, true)
            } else {
                SpManager.getUserInstance().putBoolean(SpContants.NOT_REMINDER_SIGN_DIALOG, false)
            }
        }
        // Clears any reward left from an earlier run before the new data is bound.
        coinsBean = null

        (recyclerView.adapter as UserSignDialogAdapter).setDataList(newSignBean?.list)
        // msg is rendered as HTML markup for the title.
        tvTitle.text = Html.fromHtml(newSignBean?.msg)
        // Only todayDone equal to 1 counts as signed; a null bean or any other value keeps the
        // sign button in its unsigned state.
        isSignToday = newSignBean != null && newSignBean?.todayDone == 1
        tvSign.text = if (isSignToday) "明日继续" else "立即签到"
    }

    /***
     * 完成任务
     * taskId 148每日签到
     */
    private fun completeTask() {
        // Each outcome of the request below cancels this progress dialog.
        ProgressDialog.show(context, true, "请求中...")
        // Reports task 148 as done on the io scheduler and handles the result on the main thread.
        RetrofitManager.getRetrofit()
            .create(IRecAgentApi::class.java)
            .doneTask(148)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<ResponseBody>(context) {
                override fun accept(responseBody: ResponseBody) {
                    // After the parent consumer handles the body, a local broadcast named by the
                    // package name plus ".grade.refresh" is sent, and only then is the reward
                    // requested.
                    super.accept(responseBody)
                    ProgressDialog.cancel()
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                        Intent(
                            requireContext().packageName + ".grade.refresh"
                        )
                    )
                    fetchTaskCoins()
                }
            }, object : ThrowableConsumer(requireContext()) {
                // Closes the sign dialog and shows a toast; the return value tells
                // ThrowableConsumer whether code is positive.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    dismissDialog()
                    AppToast.showCustomText1(context, "获取奖励失败")
                    return code > 0
                }
            })
    }

    /**
     * Requests the rewards for the same task id 148. A success with null or empty lists does
     * nothing more, so the sign dialog stays open.
     */
    fun fetchTaskCoins() {
        RetrofitManager.getRetrofit().create(IRecAgentApi::class.java)
            .fetchTaskCoins(148)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<GradeCoinsBean?>(requireContext()) {
                override fun onSuccess(gradeCoinsBean: GradeCoinsBean?) {
                    super.onSuccess(gradeCoinsBean)
                    if (gradeCoinsBean?.lists != null && !gradeCoinsBean.lists.isEmpty()) {
                        // Marks the task done locally, stores 1 under SIGN_POPUP_NEW_EVERYDAY, and
                        // takes only the first reward from the list.
                        TaskParserHelp.getInstance().doneTask(148)
                        SpManager.getUserInstance().putInt("SIGN_POPUP_NEW_EVERYDAY", 1)
                        coinsBean = gradeCoinsBean.lists[0]
                        newSignBean?.todayDone = 1
                        isSignToday = true
                        // Hides the sign content and the opt-out toggle, because a reward dialog
                        // follows on both branches below.
                        singRootCl.visibility = View.GONE
                        notTipSignTv.visibility = View.GONE

                        // 是否双倍领取
                        if (coinsBean != null && coinsBean?.is_double == 1 && coinsBean != null) {
                            // Falls back to 0 when the reward has no gift count.
                            val goldNum = coinsBean?.sign_gift_num ?: 0
                            DialogV700Manage.getInstance()
                                .addOnSignRandomGoldListener(object : DialogV700Manage.OnSignRandomGoldListener {
                                    override fun onSignRandomGold() {
                                        checkJumpType()
                                    }

                                    override fun onSingRandomCloseListener() {
                                        dismissDialog()
                                    }
                                })
                                .showSignRandomGoldDialog(
                                    context, coinsBean?.sign_gift_img, goldNum
                                )
                        } else {
                            showRewardResultDialog()
                        }

                    }
                }
            }, object : ThrowableConsumer(context) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    AppToast.showCustomText1(requireContext(), message)
                    dismissDialog()
                    return code > 0
                }
            })
    }

    /***
     * 显示领取签到奖励
     */
    private fun showRewardResultDialog() {
        // Returns without showing anything when there is no context or the activity is finishing
        // or destroyed; in that case the hidden sign dialog is left as it is.
        if (context == null) {
            return
        }
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        if (context is Activity && (context as Activity).isDestroyed) {
            return
        }
        // Any exception while building or showing the result dialog is swallowed. In that case no
        // result dialog appears and the sign dialog is dismissed.
        try {
            // The view and click callbacks read coinsBean, so they use whatever reward
            // fetchTaskCoins stored last.
            resultDialog = ADialog.newBuilder().with(context)
                .layoutId(R.layout.dialog_sign_result)
                .viewFetcher { rootView, _ ->
                    val tvSign = rootView.findViewById<View>(R.id.tvSign) as TextView
                    val ivReward = rootView.findViewById<View>(R.id.ivReward) as ImageView
                    val tvReward = rootView.findViewById<View>(R.id.tvReward) as TextView
                    GlideUtil.loadImage(context, coinsBean?.sign_gift_img, ivReward)
                    // The reward text depends on sign_gift_type; a type not listed here leaves
                    // tvReward as the layout set it.
                    when (coinsBean?.sign_gift_type) {
                        "gift", "flower" -> {
                            val gift = SpannableStringBuilder()
                            gift.append(coinsBean?.sign_gift_name)
                            // For gift or flower the name is followed by a colored count, so a
                            // count of 3 appends " x3".
                            gift.append(SpannableString(" x" + coinsBean?.sign_gift_num).colorSpan(R.color.color_fa4013))
                            tvReward.text = gift
                        }
                        "avatar" -> {
                            val avatar = SpannableStringBuilder()
                            avatar.append("${coinsBean?.sign_gift_name}\n")
                            // For avatar the name goes on one line and the count, followed by the
                            // day suffix, goes on the next in the accent color.
                            avatar.append(SpannableString(" ${coinsBean?.sign_gift_num}天").colorSpan(R.color.color_fa4013))
                            tvReward.text = avatar
                        }
                        "money" -> {
                            val money = SpannableStringBuilder()
                            money.append(coinsBean?.sign_gift_name)
                            money.append(
                                SpannableString(
                                    " " + DecimalFormat("0.00").format(coinsBean?.sign_gift_num!!
                                            / 100f) + "元"
                                ).colorSpan(R.color.color_fa4013)
                            )
                            tvReward.text = money

                        }
                    }
                    // The label follows the same priority as the click handler below: avatar
                    // first, then double reward, then a plain claim. The compound drawable is
                    // cleared for avatar and plain, and the layout's drawable is kept for double.
                    if (coinsBean?.sign_gift_type == "avatar") {
                        tvSign.text = "立即装扮"
                        tvSign.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    } else if (coinsBean != null && coinsBean?.is_double == 1) {
                        tvSign.text = "看广告双倍领取"
                    } else {
                        tvSign.text = "领取"
                        tvSign.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }

                }
                .viewOnClickDismissListener(R.id.ivClose, object : OnClickDismissListener {
                    // Closing the result dialog ends the whole sign flow through dismissDialog.
                    override fun onClick(rootView: View, currView: View) {
                        MobAgentUtils.addAgent(
                            APPConfigs.getInstance().appContext,
                            "xqd_homepage_sign_receivedouble_close"
                        )
                        dismissDialog()

                    }
                })
                .viewOnClickDismissListener(R.id.viewSign, object : OnClickDismissListener {
                    // Avatar rewards open the dress-up page with jumpTab 1, unless the activity is
                    // finishing or destroyed. Double rewards go to checkJumpType, which closes the
                    // result dialog only if its request succeeds. All other rewards simply end the
                    // flow.
                    override fun onClick(rootView: View, currView: View) {
                        // 是否装扮
                        if (coinsBean?.sign_gift_type == "avatar") {
                            MobAgentUtils.addAgent(
                                APPConfigs.getInstance().appContext,
                                "xqd_homepage_sign_dress"
                            )
                            if (context is Activity && (context as Activity).isFinishing) {
                                return
                            }

                            if (context is Activity && (context as Activity).isDestroyed) {
                                return
                            }
                            ARouter.getInstance().build("/app/ObtainPersonalityDressActivity")
                                .withInt("jumpTab", 1)
                                .navigation(context)
                            dismissDialog()
                        } else if (coinsBean != null && coinsBean?.is_double == 1) {
                            checkJumpType()
                            MobAgentUtils.addAgent(
                                APPConfigs.getInstance().appContext,
                                "xqd_homepage_sign_receivedouble"
                            )
                        } else {
                            MobAgentUtils.addAgent(
                                APPConfigs.getInstance().appContext,
                                "xqd_homepage_sign_receive"
                            )
                            dismissDialog()
                        }


                    }
                })
                .backCancelable(true)
                .outsideTouchable(true)
                .create()
            // A back press or an outside touch cancels the result dialog, and that also ends the
            // sign flow.
            resultDialog?.setOnCancelListener { dismissDialog() }
            resultDialog?.show()
        } catch (e: Exception) {
            dismissDialog()
        }
    }

    /**
     * 获取跳转类型 id  广告位
     */
    fun checkJumpType() {
        // Asks the server where the double reward leads. On success it closes the result dialog
        // and reports the returned id. Type 1 or 2 fetches the ad points and opens baseUrl, type 3
        // only fetches the points, and any other type ends the flow.
        RetrofitManager
            .getRetrofit().create(IMainApi::class.java)
            .checkJumpTypeData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<SingAwardJumpTypeBean>(context) {
                override fun onSuccess(awardJumpTypeBean: SingAwardJumpTypeBean) {

                    resultDialog?.dismiss()
                    RecAgentUtils.pushHeatBhv(awardJumpTypeBean.id.toString(), 101)
                    if (awardJumpTypeBean.type == 1 || awardJumpTypeBean.type == 2) {
                        //领取金币
                        fetchSingAdPoints()
                        ActivityConTroller.toPage(context, awardJumpTypeBean.baseUrl)
                    } else if (awardJumpTypeBean.type == 3) {
                        //领取金币
                        fetchSingAdPoints()
                    } else {
                        dismissDialog()
                    }
                }
            }, object : ThrowableConsumer(context) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    // Only positive codes show a toast; the flow ends in either case.
                    if (code > 0) {
                        AppToast.showShortText(context, message)
                    }
                    dismissDialog()
                    return code > 0
                }
            })
    }

    /**
     * 领取金币
     */
    private fun fetchSingAdPoints() {
        RetrofitManager.getRetrofit()
            .create(IMainApi::class.java)
            .getSingAdPoints()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(context) {
                override fun onSuccess(string: String) {
                    val jsonObject = JSONObject(string)
                    // optInt gives 0 when "points" is absent, and that skips the gold dialog.
                    val points = jsonObject.optInt("points")
                    // The gold dialog appears only for positive points while ActivityManager has a
                    // last activity that is neither destroyed nor finishing; after either branch
                    // the flow ends.
                    if (points <= 0 || ActivityManager.getInstance().last == null
                        || ActivityManager.getInstance().last.isDestroyed || ActivityManager.getInstance().last.isFinishing
                    ) {

                    } else {
                        DialogV8400Manage.getInstance()
                            .showDoubleGoldDialog(context, points)
                    }
                    dismissDialog()
                }
            }, object : ThrowableConsumer(context) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    dismissDialog()
                    if (code > 0) {
                        AppToast.showShortText(context, message)
                    }
                    return code > 0
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

     /**
      * Dismisses without saving state, so this may run after onSaveInstanceState, and then
      * notifies mListener.
      */
     fun dismissDialog() {
            dismissAllowingStateLoss()
              mListener?.onDismiss()
    }

    interface OnUserSignListener {
        /**
         * The default empty body lets implementers leave this method out.
         */
        fun onDismiss() {}
    }

    /**
     * Writes the same field as setMListener.
     */
    fun setListener(listener: OnUserSignListener) {
        this.mListener = listener
    }


    companion object {
        /**
         * Stores the bean as a Serializable under "sign" and the page name under "pageName", the
         * two keys that initViews reads.
         */
        fun newInstance(newSignBean: NewSignBean, pageName: String): UserSignDialog {
            val fragment = UserSignDialog()
            val args = Bundle()
            args.putSerializable("sign", newSignBean)
            args.putString("pageName", pageName)
            fragment.arguments = args
            return fragment
        }
    }
}
