/*
 * Shows the dialogs for a chat message that transfers a dress item or prop, and sends the server
 * requests behind their buttons. init stores the message in the object's shared state, and the
 * dialog and request methods read that state instead of taking it as a parameter, so init must run
 * first, and a later init replaces the item for any dialog still open. A message of type 1 opens
 * the send dialog. Any other type first queries the receive status: code 0 opens the claim dialog,
 * and any other code opens the use dialog. Each send, claim or use request shows a progress
 * dialog, reports a non-zero server code with a toast, and on success reloads the user profile,
 * which closes the dialog.
 */
package com.eltaria.tim.utils

import android.content.Context
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.component.dialog.DressVipTipDialog
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDressTransfer
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.login.net.ILoginApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.R
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import com.eltaria.util.UserPointsUtil
import com.eltaria.widget.imageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

object DressTransferDialogUtil {

    /**
     * The message currently shown. Each of the three dialog methods shows a toast and returns
     * early if it is null, and every request method dereferences it.
     */
    var dressTransfer: MessageDressTransfer? = null
    /**
     * Set by init together with dressTransfer; it holds -1 until init first runs.
     */
    var msgChatType: Int = -1


    /**
     * Stores the message and chat type before branching, because both branches reach methods that
     * read dressTransfer rather than receiving it. Type 1 logs an exposure event with the current
     * uid and opens the send dialog directly. Any other type asks the server for the receive
     * status first. faceUrl is the avatar shown in the send or claim dialog, and chatName becomes
     * the title of the claim dialog.
     */
    fun init(
        context: Context,
        dressTransfer: MessageDressTransfer,
        faceUrl: String,
        chatType: Int,
        chatName: String
    ) {
        this.dressTransfer = dressTransfer
        this.msgChatType = chatType
        if (dressTransfer.type == 1) {
            MobAgentUtils.addAgent(context, "xqd_im_show_askfor", Pair("uid", UserConfig.getInstance().uid))
            showDressSendDialog(context, faceUrl)
        } else {
            getDressReceiveStatus(context, faceUrl, chatName)
        }
    }


    /**
     * Builds the dialog in which the current user gives the item to gotDressUid. The viewFetcher
     * lambda receives the inflated view and the dialog's DismissController. That controller is
     * passed on to sendDress so a successful send can close this dialog. The tvSend button first
     * checks the local points balance against the price, then a VIP requirement, and only then
     * calls sendDress.
     */
    private fun showDressSendDialog(mContext: Context, faceUrl: String) {
        if (dressTransfer == null) {
            AppToast.showCustomText1(mContext, "未查询到赠送的装扮或道具")
            return
        }
        MobAgentUtils.addAgent(mContext, "xqd_im_show_askfor_notice_exposure")
        ADialog.newBuilder()
            .with(mContext)
            .gravity(Gravity.CENTER)
            .width(0.8f)
            .layoutId(R.layout.dialog_dress_transfer_send)
            .viewFetcher { view, controller ->
                val ivHeader: CircleImageView? = view?.findViewById(R.id.ivHead)
                val tvTitle: TextView? = view?.findViewById(R.id.nickNameTv)
                val ivCover: ImageView? = view?.findViewById(R.id.ivCover)
                val tvName: TextView? = view?.findViewById(R.id.tvName)
                val tvExpireDate: TextView? = view?.findViewById(R.id.tvExpireDate)
                val tvSend: TextView? = view?.findViewById(R.id.tvSend)
                val tvPrice: TextView? = view?.findViewById(R.id.tvPrice)
                // Total price is the per-item points times giftNum; for example, 300 points with 5
                // gifts gives 1500. The !! throws during dialog setup if either value is null,
                // before any view is filled.
                val dressPrice = dressTransfer?.dress?.points!! * dressTransfer?.giftNum!!


                //头像
                GlideUtil.loadIcon(mContext, faceUrl, ivHeader)
                // The cast requires ivCover to exist and to sit in a ConstraintLayout. A null
                // ivCover also fails here, since null cannot be cast to the non-null params type.
                val layoutParams = ivCover?.layoutParams as ConstraintLayout.LayoutParams
                // Type codes 4 and 5 get a 182×120 dp cover, and codes 1 and 2 get 120×120 dp.
                // These are converted to pixels with the display density, so at density 3.0 the
                // first is 546×360 px. Any other code, including 3, keeps the size from the layout
                // XML.
                when (dressTransfer?.dress?.type) {
                    4, 5 -> {//主页背景，欢迎动画
                        val width = 182
                        val height = 120
                        layoutParams.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                        layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                    }
                    1, 2 -> {//个性相框，聊天气泡
                        val width = 120
                        val height = 120
                        layoutParams.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                        layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                    }
                }

                ivCover?.layoutParams = layoutParams

                // Image source order: type 3 uses config.icon when config exists, else icon. Every
                // other type uses shopping_cover unless it is null or empty, in which case it uses
                // icon.
                if (dressTransfer?.dress?.type == 3) {//主页装扮使用 config 字段
                    if (dressTransfer?.dress?.config != null)
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.config?.icon, ivCover)
                    else GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.icon, ivCover)
                } else {//其他使用 shopping_cover 字段
                    if (dressTransfer?.dress?.shopping_cover.isNullOrEmpty())
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.icon, ivCover)
                    else {
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.shopping_cover, ivCover)
                    }
                }
                tvTitle?.text = dressTransfer?.title
                tvName?.text = dressTransfer?.dress?.name
                tvExpireDate?.also {
                    // The validity period scales with the count, so expire_day 7 with giftNum 3
                    // shows 21 days. An expire_day of zero or less shows the unlimited text, and a
                    // null expire_day throws.
                    it.text = if (dressTransfer?.dress?.expire_day!! > 0) {
                        "有效期: ${dressTransfer?.dress?.expire_day!! * dressTransfer?.giftNum!!}天"
                    } else "有效期: 不限"
                }
                tvSend?.text = "慷慨赠送"

                tvPrice?.apply {
                    // Prices above 10000 are shown in units of ten thousand with one decimal, so
                    // 15000 becomes "1.5万". A price of 10000 or less is shown as the plain
                    // integer.
                    text = "价值：${if (dressPrice > 10000) "${String.format("%.1f万", dressPrice * 1.0f / 10000)}" else dressPrice}金币"
                }

                tvSend?.setOnClickListener {
                    MobAgentUtils.addAgent(mContext, "xqd_im_show_askfor_notice_send")
                    // The balance is read from the locally stored POINTS value, not fetched. If it
                    // is below the price, the recharge dialog opens instead and nothing is sent.
                    // Casting the context to AppCompatActivity means this dialog must be opened
                    // from an AppCompatActivity.
                    if (UserConfig.getInstance().getLong("POINTS") < dressPrice) {
                        val baseGoldRechargeDialog = BaseGoldRechargeDialog()
                        baseGoldRechargeDialog.setPagename("赠送装扮")
                        baseGoldRechargeDialog.show(
                            (mContext as AppCompatActivity).supportFragmentManager,
                            "dialog"
                        )
                        // After a successful recharge only the points are refreshed. The send
                        // itself is not repeated, so the user must tap the button again.
                        baseGoldRechargeDialog.setPayResultSuccessCallBack {
                            AppToast.makeToast(mContext, "充值成功")
                            inquireGold(mContext)
                        }
                    } else {
                        // A vip_status of 0 means no VIP requirement. Any other value, including
                        // null, leaves vipDay non-zero, so a null status is treated as VIP-only.
                        val vipDay =
                            if (dressTransfer?.dress?.vip_status == 0) {
                                0
                            } else {
                                dressTransfer?.dress?.vip_status
                            }
                        if (vipDay != 0) {
                            // VIP status is taken from the stored user config. Non-VIP users get a
                            // tip dialog and nothing is sent.
                            if (UserConfig.getInstance().isVip) {
                                sendDress(mContext, controller)
                            } else {
                                DressVipTipDialog.newInstance().apply {
                                    // The tip names the item kind by type code 1 to 5. Any unknown
                                    // code falls back to the label used for type 1.
                                    showDressTipDialog(mContext, when (dressTransfer?.dress?.type) {
                                        1 -> {
                                            "个性相框"
                                        }
                                        2 -> {
                                            "聊天气泡"
                                        }
                                        3 -> {
                                            "主页装扮"
                                        }
                                        4 -> {
                                            "主页背景"
                                        }
                                        5 -> {
                                            "主页欢迎动画"
                                        }
                                        else -> {
                                            "个性相框"
                                        }
                                    }, "专享", (mContext as AppCompatActivity).supportFragmentManager)
                                }
                            }
                        } else {
                            sendDress(mContext, controller)
                        }
                    }
                }
            }
            .viewOnClickDismissListener(R.id.ivClose, null)
            .create()
            .show()
    }

    /**
     * Posts the gift with recipient gotDressUid, count giftNum and the item id. The type field is
     * 2 only when giftType is 2, and 1 for every other value, including null. If gotDressUid,
     * giftNum or the item id is null, the !! throws before the request starts. A non-zero code
     * shows a failure toast and keeps the dialog open. A network error only hides the progress
     * dialog.
     */
    private fun sendDress(mContext: Context, dismissController: DismissController) {
        ProgressDialog.show(mContext, false)
        val map = HashMap<String, Any>()
        map["toUid"] = dressTransfer?.gotDressUid!!
        map["number"] = dressTransfer?.giftNum!!
        map["type"] = if (dressTransfer?.giftType == 2) 2 else 1
        map["decorationId"] = dressTransfer?.dress?.id!!
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .sendDress(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ProgressDialog.hideProgressDialog()
                if (it.code == 0) {
                    AppToast.showCustomText1(mContext, "赠送成功")
                    // The dialog is dismissed as soon as the send succeeds; the user profile is
                    // reloaded afterwards.
                    dismissController.dismissDialog()
                    getUserInfo(mContext, dismissController)
                    // The send flow refreshes points after both a recharge and a successful send.
                    inquireGold(mContext)

                } else AppToast.showCustomText1(mContext, "赠送失败，请重试")
            }, {
                ProgressDialog.hideProgressDialog()
                it.printStackTrace()
            })
    }


    /**
     * Builds the claim dialog for an item sent to the current user, reusing the send layout. The
     * price row is hidden, and the title is the chat name instead of the message title. The button
     * claims the item through requireDress.
     */
    internal fun showDressGetDialog(mContext: Context, faceUrl: String, chatName: String) {
        if (dressTransfer == null) {
            AppToast.showCustomText1(mContext, "未查询到赠送的装扮或道具")
            return
        }
        MobAgentUtils.addAgent(mContext, "xqd_im_show_send_notice_exposure")
        ADialog.newBuilder()
            .with(mContext)
            .gravity(Gravity.CENTER)
            .width(0.8f)
            .layoutId(R.layout.dialog_dress_transfer_send)
            .viewFetcher { view, controller ->
                val ivHeader: CircleImageView? = view?.findViewById(R.id.ivHead)
                val tvTitle: TextView? = view?.findViewById(R.id.nickNameTv)
                val ivCover: ImageView? = view?.findViewById(R.id.ivCover)
                val tvName: TextView? = view?.findViewById(R.id.tvName)
                val tvExpireDate: TextView? = view?.findViewById(R.id.tvExpireDate)
                val tvSend: TextView? = view?.findViewById(R.id.tvSend)
                val tvPrice: TextView? = view?.findViewById(R.id.tvPrice)
                // points and gift count are required here as well
                dressTransfer?.dress?.points!!
                dressTransfer?.giftNum!!
                tvPrice?.visibility = View.GONE
                //头像
                GlideUtil.loadIcon(mContext, faceUrl, ivHeader)
                val layoutParams = ivCover?.layoutParams as ConstraintLayout.LayoutParams
                when (dressTransfer?.dress?.type) {
                    4, 5 -> {//主页背景，欢迎动画
                        val width = 182
                        val height = 120
                        layoutParams.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                        layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                    }
                    1, 2 -> {//个性相框，聊天气泡
                        val width = 120
                        val height = 120
                        layoutParams.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                        layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                    }
                }
                ivCover?.layoutParams = layoutParams

                if (dressTransfer?.dress?.type == 3) {//主页装扮使用 config 字段
                    if (dressTransfer?.dress?.config != null)
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.config?.icon, ivCover)
                    else GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.icon, ivCover)
                } else {//其他使用 shopping_cover 字段
                    if (dressTransfer?.dress?.shopping_cover.isNullOrEmpty())
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.icon, ivCover)
                    else {
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.shopping_cover, ivCover)
                    }
                }
                tvTitle?.text = chatName
                tvName?.text = dressTransfer?.dress?.name
                tvExpireDate?.also {
                    it.text = if (dressTransfer?.dress?.expire_day!! > 0) {
                        "有效期: ${dressTransfer?.dress?.expire_day!! * dressTransfer?.giftNum!!}天"
                    } else "有效期: 不限"
                }
                // Claiming runs no balance or VIP check, unlike the send button.
                tvSend?.text = "立即领取"
                tvSend?.setOnClickListener {
                    MobAgentUtils.addAgent(mContext, "xqd_im_show_send_notice_get")
                    requireDress(mContext, controller)
                }

            }
            .viewOnClickDismissListener(R.id.ivClose, null)
            .create()
            .show()

    }

    /**
     * Claims the item by fetchId. On code 0 the dialog stays open until getUserInfo saves the
     * reloaded profile and dismisses it. A non-zero code or a network error shows the failure
     * toast and leaves the dialog open.
     */
    private fun requireDress(mContext: Context, dismissController: DismissController) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .requireDress(dressTransfer?.fetchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ProgressDialog.hideProgressDialog()
                if (it.code == 0) {
                    AppToast.showCustomText1(mContext, "领取成功")
                    getUserInfo(mContext, dismissController)
                } else AppToast.showCustomText1(mContext, "领取失败，请重试")
            }, {
                ProgressDialog.hideProgressDialog()
                it.printStackTrace()
                AppToast.showCustomText1(mContext, "领取失败，请重试")
            })
    }

    /**
     * Offers to apply an item the user already holds. The ivClose button only closes the dialog.
     * tvNotUse closes it and shows a toast saying the item was kept.
     */
    internal fun showUserDressDialog(mContext: Context) {
        if (dressTransfer == null) {
            AppToast.showCustomText1(mContext, "未查询到赠送的装扮或道具")
            return
        }
        // The exposure event labels the item as a dress only when giftType is 1, and as a prop for
        // every other value.
        MobAgentUtils.addAgent(
            mContext, "xqd_im_send_get_notice_exposure",
            Pair("type", if (dressTransfer?.giftType == 1) "装扮" else "道具")
        )
        ADialog.newBuilder()
            .with(mContext)
            .gravity(Gravity.CENTER)
            .width(0.8f)
            .layoutId(R.layout.dialog_dress_transfer_use)
            .viewFetcher { view, controller ->
                val ivCover: ImageView? = view?.findViewById(R.id.ivCover)
                val tvName: TextView? = view?.findViewById(R.id.tvName)
                val tvUse: TextView? = view?.findViewById(R.id.tvUse)

                val layoutParams = ivCover?.layoutParams as ConstraintLayout.LayoutParams
                when (dressTransfer?.dress?.type) {
                    4, 5 -> {//主页背景，欢迎动画
                        val width = 182
                        val height = 120
                        layoutParams.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                        layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                    }
                    1, 2 -> {//个性相框，聊天气泡
                        val width = 120
                        val height = 120
                        layoutParams.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                        layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.displayMetrics
                        ).toInt()
                    }
                }
                ivCover?.layoutParams = layoutParams
                if (dressTransfer?.dress?.type == 3) {//主页装扮使用 config 字段
                    if (dressTransfer?.dress?.config != null)
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.config?.icon, ivCover)
                    else GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.icon, ivCover)
                } else {//其他使用 shopping_cover 字段
                    if (dressTransfer?.dress?.shopping_cover.isNullOrEmpty())
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.icon, ivCover)
                    else {
                        GlideMediaUtil.loadIcon(mContext, dressTransfer?.dress?.shopping_cover, ivCover)
                    }
                }
                tvName?.text = dressTransfer?.dress?.name
                tvUse?.setOnClickListener {
                    MobAgentUtils.addAgent(
                        mContext, "xqd_im_send_get_notice_usenow",
                        Pair("type", if (dressTransfer?.giftType == 2) "道具" else "装扮")
                    )
                    // giftType 2 goes to useCar. Every other value, null included, goes to
                    // useDress.
                    if (dressTransfer?.giftType == 2) {//使用道具
                        useCar(mContext, controller)
                    } else {//使用装扮
                        useDress(mContext, controller)
                    }
                }
            }
            .viewOnClickDismissListener(R.id.ivClose, null)
            .viewOnClickDismissListener(R.id.tvNotUse) { _, _ ->
                AppToast.showCustomText1(mContext, "赠送的装扮或道具已保存")
            }
            .create()
            .show()
    }


    /**
     * Applies the dress by its item id. On code 0 a success toast shows, and getUserInfo closes
     * the dialog after saving the profile. A non-zero code or a network error shows the failure
     * toast and keeps the dialog open.
     */
    private fun useDress(mContext: Context, dismissController: DismissController) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .useDress(dressTransfer?.dress?.id!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ProgressDialog.hideProgressDialog()
                if (it.code == 0) {
                    AppToast.showCustomText1(mContext, "使用成功")
                    getUserInfo(mContext, dismissController)
                } else AppToast.showCustomText1(mContext, "使用失败，请重试")
            }, {
                ProgressDialog.hideProgressDialog()
                it.printStackTrace()
                AppToast.showCustomText1(mContext, "使用失败，请重试")
            })
    }

    /**
     * Follows the same flow as useDress, but calls the group car endpoint and passes the item id
     * as a string.
     */
    private fun useCar(mContext: Context, dismissController: DismissController) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .useGroupCar(dressTransfer?.dress?.id!!.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ProgressDialog.hideProgressDialog()
                if (it.code == 0) {
                    AppToast.showCustomText1(mContext, "使用成功")
                    getUserInfo(mContext, dismissController)
                } else AppToast.showCustomText1(mContext, "使用失败，请重试")
            }, {
                ProgressDialog.hideProgressDialog()
                it.printStackTrace()
                AppToast.showCustomText1(mContext, "使用失败，请重试")
            })
    }

    /**
     * Chooses between the claim dialog and the use dialog from the server's code for fetchId. Code
     * 0 opens the claim dialog, and any other code opens the use dialog. A network error only
     * hides the progress dialog, so no dialog opens.
     */
    private fun getDressReceiveStatus(mContext: Context, faceUrl: String, chatName: String) {
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .getDressReceiveStatus(dressTransfer?.fetchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ProgressDialog.hideProgressDialog()
                if (it.code == 0) {
                    showDressGetDialog(mContext, faceUrl, chatName)
                } else showUserDressDialog(mContext)
            }, {
                ProgressDialog.hideProgressDialog()
                it.printStackTrace()
            })
    }

    /**
     * Reloads the current user's profile by uid and saves it to UserConfig. The dialog closes only
     * on code 0, so a non-zero code leaves it open with no toast. After a successful claim or use,
     * this call is what closes those dialogs.
     */
    internal fun getUserInfo(mContext: Context, dismissController: DismissController) {
        RetrofitManager.getRetrofit().create(ILoginApi::class.java)
            .getUserInfo(UserConfig.getInstance().uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 0) {
                    UserConfig.getInstance().saveUser(mContext, it.result)
                    dismissController.dismiss()
                }
            }, {
                ProgressDialog.hideProgressDialog()
                it.printStackTrace()
            })
    }

    /**
     * Refreshes the points balance through UserPointsUtil.
     */
    fun inquireGold(mContext: Context) {
        UserPointsUtil.fetchUserPoints(mContext)
    }
}
