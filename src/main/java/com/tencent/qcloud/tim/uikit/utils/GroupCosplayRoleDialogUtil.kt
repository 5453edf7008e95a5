/*
 * Runs the network calls and shows the dialogs for buying, renewing and changing a per-group chat
 * identity. init stores the group id, an entry type and a listener in this singleton, then fetches
 * the purchasable items. When the items arrive, they replace buyItems and the type picks the next
 * step: the buy dialog, the dialog about another member's identity, or a request for the caller's
 * own identity. Purchase calls and purchase dialogs read gid and the first entry of buyItems, so
 * init and its fetch must finish first. Every request runs on the IO scheduler and delivers on the
 * main thread, where the progress dialog is cancelled.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Pair
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.GroupRecommendRoleAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.bean.GroupUserInfoBean
import com.eltaria.ext.boldSpan
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.PhotoDestroyUtil
import com.eltaria.util.UserPointsUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Being a Kotlin object, there is one copy per process, so a later init call overwrites gid, type
 * and listener for every call that follows.
 */
object GroupCosplayRoleDialogUtil {

    /**
     * 购买类型
     */
    const val COSPLAY_TYPE_BUY = 0

    /**
     * 其他人群身份
     */
    const val COSPLAY_TYPE_WATCH = 1

    /**
     * 更换群身份
     */
    const val COSPLAY_TYPE_CHANGE = 2

    /**
     * 再次购买
     */
    const val COSPLAY_TYPE_BUY_AGAIN = 3

    /**
     * Entry mode set by init, one of the COSPLAY_TYPE constants; it is read only when the item
     * list arrives, to pick which step follows.
     */
    private var type = 0
    /**
     * Group id sent with the purchase, change and own-identity requests; init sets it.
     */
    private var gid = ""
    /**
     * Callback handed to init and kept with the current gid.
     */
    private var listener:GroupCosplayListener? = null

    /**
     * Only index 0 is used: its id when paying, and its point, number and name in dialog texts. It
     * is public and mutable, so code outside this object can read or change it.
     */
    var buyItems = arrayListOf<GroupDressBuyItemBean>()

    /**
     * 购买群身份
     */
    fun buyGroupCosplay(mContext: Context, role: String?, dismissController: DismissController?) {
        // With no item there is no typeId to send, so this stops with a toast before any progress
        // dialog opens.
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置身份购买项")
            return
        }
        // The body carries the group, a fixed type value and the first item's id.
        val map = hashMapOf<String, Any>(
            "gid" to gid,
            "type" to 2,
            "typeId" to buyItems[0].id
        )
        // An identity is sent only when role has text; a null or empty role sends the body without
        // it, and the success path treats that case as a renewal.
        if (role.isNullOrEmpty().not()) {
            map["identity"] = role!!
        }
        ProgressDialog.show(mContext, false)
        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // toasts and dismissals below run on the UI thread.
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .payGroupDress(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {

                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    // The analytics value uses the same empty-role test as the body: an empty role
                    // is tagged as a renewal, otherwise as a purchase.
                    MobAgentUtils.addAgent(mContext,"xqd_groupchat_myself_id",Pair("swtichstate",if(role.isNullOrEmpty())"续费群身份" else "成功购买"))
                    ProgressDialog.cancel()
                    dismissController?.dismissDialog()
                    // The role is stored even when it is null, after the calling dialog is closed.
                    PhotoDestroyUtil.setCurGroupCosplayRole(role)
                    try {
                        // A non-empty toastDesc from the response is shown in place of the local
                        // text; optString gives an empty string for a missing key, which falls
                        // back to the local message. If t is not a JSON object, the constructor
                        // throws, the catch prints the trace, and no toast appears.
                        val toastDesc = JSONObject(t).optString("toastDesc")
                        if (toastDesc.isNotEmpty()) {
                            AppToast.showCustomText1(mContext, toastDesc)
                        } else {
                            AppToast.showCustomText1(mContext, if (role.isNullOrEmpty()) "群身份续费成功" else "群身份购买成功")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, object : ThrowableConsumer(mContext) {

                // The message is toasted only for a positive code, and the same test is returned;
                // for zero or negative codes the progress dialog still closes but nothing is shown
                // here.
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    if (code > 0) AppToast.showCustomText1(mContext, message)
                    return code > 0
                }
            })
    }

    /**
     * 更换群身份
     */
    fun changeRole(mContext: Context, role: String?, dismissController: DismissController?) {
        // No buyItems check: a change sends only gid and the new role.
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .changeRole(gid, role)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                //更换群身份
                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    MobAgentUtils.addAgent(mContext,"xqd_groupchat_myself_id",Pair("swtichstate","更换群身份"))
                    ProgressDialog.cancel()
                    dismissController?.dismissDialog()
                    // The new role is stored only after the server accepts the change.
                    PhotoDestroyUtil.setCurGroupCosplayRole(role)
                    AppToast.showCustomText1(mContext, "更换成功")
                }
            }, object : ThrowableConsumer(mContext) {

                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    if (code > 0) AppToast.showCustomText1(mContext, message)
                    return code > 0
                }
            })
    }

    /**
     * 群身份(获取群可购买列表)
     */
    private fun getGroupBuyItem(mContext: Context) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .getGroupDressItem(2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<GroupDressBuyItemBean>(mContext) {
                //群身份列表
                override fun onSuccess(list: MutableList<GroupDressBuyItemBean>?) {
                    super.onSuccess(list)
                    ProgressDialog.cancel()
                    // A null or empty list returns early; the previous buyItems stay in place and
                    // no dialog opens, although the progress dialog is already cancelled.
                    if (list.isNullOrEmpty()) return
                    // The list is replaced rather than appended to, so repeated init calls do not
                    // pile up items or shift index 0.
                    buyItems.clear()
                    buyItems.addAll(list)
                    // Types 0 and 3 open the buy dialog, 1 opens the dialog about another member,
                    // and 2 fetches the caller's own identity; any other value does nothing.
                    when (type) {
                        COSPLAY_TYPE_BUY -> {
                            //购买群身份
                            showBuyCosplayRoleDialog(mContext)
                        }
                        COSPLAY_TYPE_WATCH -> {
                            //其他人群身份
                            showOthersRoleDialog(mContext)
                        }
                        COSPLAY_TYPE_CHANGE -> {
                            getMyCosplayRole(mContext)
                        }
                        COSPLAY_TYPE_BUY_AGAIN -> {
                            //购买群身份
                            showBuyCosplayRoleDialog(mContext)
                        }
                    }
                }
            }, object : ThrowableConsumer(mContext) {

                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    if (code > 0) AppToast.showCustomText1(mContext, message)
                    return code > 0
                }
            })
    }

    /**
     * 获取群身份推荐列表
     */
    fun getGroupRecommendRoleList(mContext: Context, adapter: GroupRecommendRoleAdapter) {
        // This request opens no progress dialog; success is handled by RecommendRoleListConsumer,
        // which receives the adapter.
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .groupRecommendRoleList
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            //获取群身份推荐列表
            .subscribe(RecommendRoleListConsumer(mContext, adapter), object : ThrowableConsumer(mContext) {

                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    if (code > 0) AppToast.showCustomText1(mContext, message)
                    return code > 0
                }
            })
    }

    /**
     * 我的群身份
     */
    fun getMyCosplayRole(mContext: Context) {
        // Asks for the current user's identity in gid, using the uid from UserConfig; the success
        // handler only closes the progress dialog.
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit()
                .create(IChatApi::class.java)
                .getMyCosplayRole(gid, UserConfig.getInstance().uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<String>(mContext) {
                    //我的群身份信息
                    override fun onSuccess(t: String) {
                        super.onSuccess(t)
                        ProgressDialog.cancel()
                    }
                }, object : ThrowableConsumer(mContext) {

                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) AppToast.showCustomText1(mContext, message)
                        return code > 0
                    }
                })
    }

    /**
     * 获取剩余有效期
     */
    private fun getRoleDate(identityEndedAt: Long):String {
        // identityEndedAt is compared against the clock in whole seconds, so it is an epoch time
        // in seconds; end times already past are clamped to zero.
        var allSeconds = identityEndedAt - System.currentTimeMillis() / 1000
        if (allSeconds < 0) {
            allSeconds = 0
        }
        // For example, 5430 seconds left gives hour = 1 and minute = (5430 − 3600) / 60 = 30, so
        // the text is 1时30分. Leftover seconds are dropped, and hours are not split into days, so
        // two days read as 48时.
        val hour = (allSeconds / 3600).toInt()
        val minute = ((allSeconds - hour * 3600L) / 60).toInt()
        return "${hour}时${minute}分"
    }

    /**
     * 购买/续费确认dialog
     */
    fun showBuyConfirmDialog(mContext: Context, role: String?, dismissController: DismissController?, isContinue: Boolean) {
        // The dialog text needs the first item's price and length, so an empty list ends with a
        // toast.
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置身份购买项")
            return
        }
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_two_button_honrital)
            .width(0.8f)
            .viewText(R.id.tvCancel, "再想想")
            .viewText(R.id.tvSure, if (isContinue) "续费" else "购买")
            .viewText(R.id.tvTitle, "购买群身份")
            .viewText(R.id.tvContent, "您将支付${buyItems[0].point}金币购买群身份-$role${buyItems[0].number * 24}小时,本群内有效,有效期内您独享此身份")
            .viewOnClickDismissListener(R.id.tvCancel) { _, _ ->
                MobAgentUtils.addAgent(mContext,"xqd_groupchat_qunid_buy",Pair("option","再想想"))
            }
            .viewOnClickDismissListener(R.id.tvSure, BuyConfirmClickListener(mContext, isContinue, role, dismissController))
            .create().show()
    }

    /**
     * 购买群身份dialog
     */
    fun showBuyCosplayRoleDialog(mContext: Context) {
        // The guard keeps an empty item list from opening a buy dialog.
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置身份购买项")
            return
        }
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_buy_group_cosplay)
            .width(.8f)
            .viewText(R.id.tvContent, "购买了群身份发言时就会以此身份代替您的昵称发言哦！（每个群身份不可重复，先到先得）")
            .viewFetcher(BuyCosplayRoleFetcher(mContext))
            .viewOnClickDismissListener(R.id.ivClose, null)
            .onDismissListener {
                // The close tag is sent from the dismiss listener, not from the close button's
                // click, which has no action of its own.
                MobAgentUtils.addAgent(mContext,"xqd_groupchat_myself_id",Pair("swtichstate","关闭购买"))
            }
            .create().show()
    }

    /**
     * 群身份更换dialog
     */
    fun showChangeRoleDialog(mContext: Context, identity: String?) {
        // ChangeRoleFetcher receives the current identity; only the cancel button is bound in this
        // builder.
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_change_group_role)
            .width(.8f)
            .viewFetcher(ChangeRoleFetcher(identity, mContext))
            .viewText(R.id.tvTitle, "更换群身份")
            .viewText(R.id.tvCancel, "取消")
            .viewText(R.id.tvSure, "更换群身份")
            .viewOnClickDismissListener(R.id.tvCancel, ChangeRoleDismissListener())
            .create().show()
    }

    /**
     * 我的身份dialog
     */
    fun showMyRoleDialog(mContext: Context, groupUserInfoBean: GroupUserInfoBean) {
        // The identity and remaining time are shown in bold. The cancel-position button renews
        // through MyRolePayClickListener and the confirm button changes the identity through
        // MyRoleChangeClickListener.
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_two_button_honrital)
            .width(.8f)
            .viewText(R.id.tvContent, SpannableStringBuilder()
                .append("您的群身份")
                .append((SpannableString("\"${groupUserInfoBean.identity}\"\n")).boldSpan())
                .append((SpannableString("有效期剩余${getRoleDate(groupUserInfoBean.identityEndedAt)}\n")).boldSpan())
                .append("有效期内您可以更换群身份或提前续费哦"))

            .viewText(R.id.tvTitle, "更换群身份")
            .viewText(R.id.tvCancel, "续费群身份")
            .viewText(R.id.tvSure, "更换群身份")
            .viewOnClickDismissListener(R.id.tvSure, MyRoleChangeClickListener(groupUserInfoBean, mContext))
            .viewOnClickDismissListener(R.id.tvCancel, MyRolePayClickListener(mContext, groupUserInfoBean))
            .create().show()
    }

    /**
     * 其他人群身份
     */
    fun showOthersRoleDialog(mContext: Context) {
        // The confirm button hands the context to OthersRoleClickListener.
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_base_one_button)
            .width(.8f)
            .viewText(R.id.tvContent,
                "该用户群身份生效中，发言时会显示新群身份\n" +
                        "群身份每个群具有唯一性，先到先得！\n" +
                        "举个例子：比如您改成皇上\n" +
                        "那您在本群发言就显示此身份！")
            .viewText(R.id.titleTv, "群身份")
            .viewText(R.id.tvConfirm, "去设置群身份")
            .viewOnClickDismissListener(R.id.tvConfirm, OthersRoleClickListener(mContext))
            .create().show()
    }


    /**
     * 续费群身份dialog
     */
    fun showPayRoleDialog(mContext: Context, role: String?) {
        // Renewal needs the first item's name for tvPay, so an empty list ends with a toast.
        if (buyItems.isEmpty()) {
            AppToast.showCustomText1(mContext, "未配置身份购买项")
            return
        }
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_pay_group_role)
            .width(.8f)
            .viewText(R.id.tvTitle, "续费群身份")
            .viewText(R.id.tvCancel, "取消")
            .viewText(R.id.tvSure, "续费群身份")
            .viewText(R.id.tvPay, if (buyItems.isEmpty()) "" else buyItems[0].name)
            .viewFetcher(PayRoleViewFetcher(mContext, role))
            .viewOnClickDismissListener(R.id.tvCancel, ChangeRoleDismissListener())
            .create().show()
    }

    /**
     * The fields are set before the fetch starts because its callback reads type.
     */
    fun init(context: Context, gid: String, type: Int, listener: GroupCosplayListener?) {
        this.gid = gid
        this.listener = listener
        this.type = type
        getGroupBuyItem(context)
    }

    /**
     * Refreshes the user's point balance through UserPointsUtil.
     */
    fun inquireGold(mContext: Context) {
        //自己账户钻石数
        UserPointsUtil.fetchUserPoints(mContext)
    }

    /**
     * Callback type stored by init; its single method takes the bought role, which may be null.
     */
    interface GroupCosplayListener {

        /**
         * 购买群身份
         */
        fun onBuyGroupCosplay(role:String?)

    }

}
