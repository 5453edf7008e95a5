/*
 * Runs two group-promotion flows through singleton state. In the purchase flow, init stores the
 * group id, zeroes the chosen count and cost, checks permission, then fetches promotion options
 * and opens a bottom purchase dialog; buyGroupExtension later submits whatever gid,
 * extensionNumber and extensionCost hold at that moment. In the bonus flow, initBonusInfo fills
 * recruiter details into the island bean and opens a bonus dialog; joinIsland joins the group,
 * then claims the bonus, refreshes points and opens ExtensionBonusFetchActivity. Every request
 * subscribes on the io scheduler and delivers on the main thread, and each flow shows
 * ProgressDialog and cancels it in a later callback.
 */
package com.eltaria.tim.utils

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.eltaria.bean.ExtensionIslandBean
import com.eltaria.bean.GroupExtensionBonusBean
import com.eltaria.bean.GroupExtensionInfoBean
import com.eltaria.ext.boldSpan
import com.eltaria.ext.colorSpan
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.R
import com.eltaria.util.AppToast
import com.eltaria.util.UserPointsUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Being an object, all fields are shared by every caller, so starting a second flow before the
 * first ends overwrites gid for both.
 */
object GroupExtensionDialogUtil {

    /**
     * Reset to 0 by init and read by buyGroupExtension; it is public, so code outside this object
     * has to set it before a purchase.
     */
    var extensionNumber = 0
    var extensionCost: Long = 0
    /**
     * Assigned by init, initBonusInfo and showExtensionBonusDialog; buyGroupExtension sends the
     * latest value.
     */
    private var gid = ""
    /**
     * Set only after a successful info fetch and never cleared by init, so a failed fetch leaves
     * the previous group's options in place.
     */
    var extensionInfo: GroupExtensionInfoBean? = null


    /**
     * The order's values come from the fields, not from parameters, so they must be set before
     * this is called.
     */
    fun buyGroupExtension(mContext: Context, dismissController: DismissController?) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .buyGroupExtension(gid, extensionNumber, extensionCost)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    ProgressDialog.cancel()
                    AppToast.showCustomText1(mContext, "推广成功")
                    dismissController?.dismissDialog()
                }

                // The list-typed success path dismisses the dialog without the success toast.
                override fun onSuccess(data: MutableList<String>?) {
                    ProgressDialog.cancel()
                    dismissController?.dismissDialog()
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    // Only positive codes are shown as a toast; the method returns true only for
                    // those codes, and that result goes back to the ThrowableConsumer base.
                    if (code > 0) {
                        AppToast.showCustomText1(mContext, message)
                    }
                    return code > 0
                }
            })
    }

    /**
     * 推广群组信息
     */
    private fun getGroupExtensionInfo(mContext: Context) {
        // No spinner is shown here because getGroupExtensionStatus opened one and left it open;
        // this request's callbacks cancel it.
        RetrofitManager.getRetrofit().create(IChatApi::class.java).groupExtensionInfo
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<GroupExtensionInfoBean>(mContext) {
                override fun onSuccess(data: GroupExtensionInfoBean?) {
                    super.onSuccess(data)
                    ProgressDialog.cancel()
                    // With null data the spinner closes but no dialog appears.
                    data?.let {
                        extensionInfo = it
                        showBuyCosplayRoleDialog(mContext)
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
     * 推广权限检测
     */
    private fun getGroupExtensionStatus(mContext: Context, gid: String) {
        // On success the spinner stays open across the follow-up getGroupExtensionInfo call.
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getGroupExtensionStatus(gid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                // The response body is ignored; any success counts as permission to promote.
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    getGroupExtensionInfo(mContext)
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    // Unlike the other requests, every error code here is shown, in a centered
                    // dialog rather than a toast.
                    showErrorDialog(mContext, message)
                    return code > 0
                }
            })
    }

    /**
     * 领取推广获得的金币
     */
    private fun getJoinIslandBonus(
        mContext: Context,
        gid: String,
        recruitId: String,
        dismissController: DismissController?
    ) {
        ProgressDialog.show(mContext, false)
        // The request uses only recruitId; gid is passed on only to the navigation extra.
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getJoinIslandBonus(recruitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<GroupExtensionBonusBean>(mContext) {
                override fun onSuccess(data: GroupExtensionBonusBean?) {
                    ProgressDialog.cancel()
                    // Points are refreshed and the dialog dismissed even when data is null;
                    // navigation needs non-null data.
                    inquireGold(mContext)
                    data?.let {
                        ARouter.getInstance().build("/tim/ExtensionBonusFetchActivity")
                            .withString("gid", gid).withSerializable("bean", data).navigation(mContext)
                    }
                    dismissController?.dismissDialog()
                }
            }, object : ThrowableConsumer(mContext) {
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
     * 游客加入群组
     * @param mContext Context
     * @param gid String
     * @param recruitId String
     */
    fun joinIsland(
        mContext: Context,
        gid: String,
        recruitId: String,
        dismissController: DismissController?
    ) {
        ProgressDialog.show(mContext, false)
        // The second argument is sent as an empty string.
        RetrofitManager.getRetrofit().create(IChatApi::class.java).joinIsland(gid, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                // The spinner is left open here; getJoinIslandBonus shows it again and cancels it
                // in its own callbacks. The bonus claim starts before the response is parsed, and
                // JSONObject throws if data is not a JSON object.
                override fun onSuccess(data: String) {
                    getJoinIslandBonus(mContext, gid, recruitId, dismissController)
                    val msg = JSONObject(data).optString("chatRoomMsg")
                    if (!TextUtils.isEmpty(msg)) {
                        AppToast.showCustomText1(mContext, msg)
                    }
                }
            }, object : ThrowableConsumer(mContext) {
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
     * 购买推广群的信息
     * @param mContext Context
     */
    private fun showBuyCosplayRoleDialog(mContext: Context) {
        // With no options fetched, a toast replaces the dialog.
        if (extensionInfo == null) {
            AppToast.showCustomText1(mContext, "未配置推广选项")
            return
        }
        // The rest of the layout is bound by BuyCosplayRoleViewFetcher; the close icon dismisses
        // the dialog.
        ADialog.newBuilder()
            .with(mContext)
            .gravity(Gravity.BOTTOM)
            .layoutId(R.layout.dialog_buy_group_extension)
            .viewText(R.id.tvDes, SpannableStringBuilder().apply {
                append("注：每名")
                append(
                    SpannableString("招募新人发放${extensionInfo?.point}金币").boldSpan()
                        .colorSpan(R.color.color_1e1e1e)
                )
                append("新人红包。")
            })
            .viewText(R.id.recruitTimeDesTv, SpannableStringBuilder().apply {
                // The hours come from liftConfig, keyed by the string form of the first number
                // entry: if number[0] is 3, the key is "3". An empty number list throws on
                // indexing.
                append("招募新人发布")
                append(
                    SpannableString("时长为${extensionInfo?.liftConfig?.get(extensionInfo!!.number[0].toString())}小时").boldSpan()
                        .colorSpan(R.color.color_1e1e1e)
                )
                append("，到期未达人数退还剩余金币")
            })
            .onDismissListener {

            }
            .viewFetcher(BuyCosplayRoleViewFetcher(mContext))
            .viewOnClickDismissListener(R.id.ivClose, null)
            .create().show()
    }


    /**
     * 显示错误提示框
     * @param mContext Context
     * @param message String?
     */
    private fun showErrorDialog(mContext: Context, message: String?) {
        // A centered dialog at 0.8 width with one confirm button that only dismisses it; message
        // may be null.
        ADialog.newBuilder()
            .with(mContext)
            .gravity(Gravity.CENTER)
            .width(0.8f)
            .layoutId(R.layout.dialog_base_one_button)
            .viewText(R.id.titleTv, "推广群组")
            .viewText(R.id.tvContent, message)
            .viewText(R.id.tvConfirm, "我知道了")
            .viewOnClickDismissListener(R.id.tvConfirm, null)
            .create().show()
    }

    /**
     * 群推广加入奖励弹窗
     * @param mContext Context
     * @param islandBean ExtensionIslandBean
     */
    private fun showExtensionBonusDialog(mContext: Context, islandBean: ExtensionIslandBean?) {
        // A null bean gives a toast instead of a dialog.
        if (islandBean == null) {
            AppToast.showCustomText1(mContext, "未查询到群")
            return
        }
        // Stores the group id so that a later buyGroupExtension or join sees this group.
        gid = islandBean.gid
        ADialog.newBuilder()
            .with(mContext)
            .gravity(Gravity.CENTER)
            .layoutId(R.layout.dialog_extension_bonus)
            .onDismissListener {

            }
            .viewFetcher(ExtensionBonusViewFetcher(mContext, islandBean))
            .viewOnClickDismissListener(R.id.ivClose, null)
            .create().show()
    }

    /**
     * Clearing the count and cost first keeps values from an earlier group out of a purchase made
     * before new ones are chosen.
     */
    fun init(context: Context, gid: String){
        this.gid = gid
        extensionNumber = 0
        extensionCost = 0
        getGroupExtensionStatus(context, gid)
    }

    /**
     * 获取群推广奖励信息后显示奖励弹窗
     * @param mContext Context
     * @param islandBean ExtensionIslandBean
     */
    fun initBonusInfo(mContext: Context, islandBean: ExtensionIslandBean)  {
        // gid is stored before the request, so it changes even if the request fails.
        gid = islandBean.gid
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getExtensionBonusInfo(gid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                override fun onSuccess(data: String) {
                    ProgressDialog.cancel()
                    // optString yields empty strings for missing keys; the caller's bean is
                    // changed in place before the dialog reads it.
                    val json = JSONObject(data)
                    islandBean.recruitNickname = json.optString("nickname")
                    islandBean.recruitId = json.optString("recruitId")
                    islandBean.recruitAvatar = json.optString("avatar")
                    islandBean.recruitUid = json.optString("uid")
                    showExtensionBonusDialog(mContext, islandBean)
                }
            }, object : ThrowableConsumer(mContext) {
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
     * Delegates to UserPointsUtil; called after a bonus claim so the shown balance includes the
     * reward.
     */
    fun inquireGold(mContext: Context) {
        UserPointsUtil.fetchUserPoints(mContext)
    }
}
