/*
 * Hosts a Compose friend list whose state lives in a fragment-scoped V9400FriendViewModel, while
 * MainViewModel supplies filter conditions that are pushed into that view model through a LiveData
 * observer. Screen events go through action objects that receive the fragment. The fragment
 * exposes internal helpers for the filter dialog, the VIP dialog and the avatar guide state. Gift
 * sending runs as a chain: check the recommended gift, fetch the user's points, let
 * SendGiftManager buy or send it, then call the giftSend API, and on success push an IM gift
 * message and record analytics.
 */
package com.eltaria.home.v9400

import android.util.Pair
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnShowListener
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.component.SendGiftListener
import com.tencent.qcloud.tim.uikit.component.SendGiftManager
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.compose.AvatarAuthGuideDialog
import com.eltaria.base.component.BaseFragment
import com.eltaria.bean.Gift
import com.eltaria.bean.UserInfoDetailValueBean
import com.eltaria.home.FilterDialog
import com.eltaria.home.bean.DatingFriendUser
import com.eltaria.home.datasource.MainViewModel
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.QuietlyFollowHelper
import com.eltaria.util.UserPointsUtil
import com.eltaria.util.VipPayManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class V9400FriendFragment : BaseFragment() {

    private lateinit var composeView: ComposeView
    private lateinit var mainViewModel: MainViewModel
    private lateinit var viewModel: V9400FriendViewModel

    /**
     * These two values are Compose state read inside setContent, so changing either one recomposes
     * the screen and shows or hides the avatar guide dialog.
     */
    internal var avatarAuthGuideAvatarUrl by mutableStateOf("")
    internal var showAvatarAuthGuideDialog by mutableStateOf(false)

    override fun layout(): Any = R.layout.fragment_dating_friend

    override fun initViews(view: View) {
        titleBarHelper.hideTitleBar()
        composeView = view.findViewById(R.id.compose_view)

        // The view model is scoped to this fragment, so the Compose screen and the fragment's own
        // methods share one instance and the same filter fields.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(V9400FriendViewModel::class.java)

        val application = requireActivity().application

        val mFactory = MainViewModel.Factory(application)
        mainViewModel = ViewModelProvider(this, mFactory).get(MainViewModel::class.java)
        // Each condition emission is parsed into viewModel, and delivery stops once the fragment
        // is destroyed.
        mainViewModel.conditionObservable.observe(this){
            viewModel.parseCondition(it)
        }

        composeView.setContent {
            V9400FriendScreen(
                viewModel = viewModel,
                onUserCardClick = { user ->
                    MobAgentUtils.addAgent(mContext, "xqd_newhome_find_jydatucard_click", Pair.create("uid", user.uid), Pair.create("nickname", user.nickname))
                    viewModel.onUserCardClickTrack(user)
                    val value = UserInfoDetailValueBean().apply { uid = user.uid }
                    ActivityConTroller.toUserInfoDetailActivity(
                        mContext, value,
                        Pair.create("uid", user.uid), Pair.create("pagename", "交友列表")
                    )
                },
                onGiftSendClick = SendFlowerAction(this),
                onVipGuideClick = VipPromotionAction(this),
                onAvatarAuthClick = AvatarAuthAction(this),
                onAntiFraudClick = AntiFraudAction(this),
                onUnlockVipClick = VipPromotionAction2(this),
                onFilterClick = FilterDialogAction(this)
            )

            // Compose state controls this dialog. Dismissing it clears the flag, so the guide does
            // not reappear on the next recomposition.
            if (showAvatarAuthGuideDialog) {
                AvatarAuthGuideDialog(
                    avatarUrl = avatarAuthGuideAvatarUrl,
                    isAvatarAuthed = UserConfig.getInstance().avatarQuality == 2,
                    onDismiss = HideAvatarAuthGuideAction(this)
                )
            }
        }

        observeError()
    }

    private fun observeError() {
        viewModel.errorMsg.observe(this) { msg ->
            if (!msg.isNullOrBlank()) {
                AppToast.showShortText(mContext, msg)
            }
        }
    }

    internal fun showFilterDialog() {
        // This returns early if initViews has not run, because mainViewModel would still be
        // uninitialized.
        if (!::mainViewModel.isInitialized) return
        mainViewModel.getCondition(mContext)
        // The filter values are read right after getCondition is requested, so the dialog opens
        // with whatever viewModel held at that moment.
        val fg = viewModel.filterGender
        val fi = viewModel.filterInterest
        val fy = viewModel.filterYear
        val sc = viewModel.sameRegion
        val gi = viewModel.genderIntention
        val fi2 = viewModel.friendIntention

        val cb = object : FilterDialog.Callback {
            // These parameter names shadow the snapshot locals above. distanceData is received but
            // not saved.
            override fun callback(
                fg: Int,
                fi: Int,
                fy: String,
                sc: Int,
                distanceData: Int,
                genderIntention: Int,
                friendIntention: Int
            ) {
                viewModel.saveFilterPreference(fg, fi, fy, sc, genderIntention, friendIntention)
                AppToast.showCustomText1(mContext, "明日将根据此偏好为你推荐合适的人")
            }
        }

        // Arguments are positional, so their order must match the FilterDialog constructor. The
        // snapshot values fill the gender, interest, year, region and intention slots.
        val dialog = FilterDialog(
            mContext,
            0,
            fg,
            fi,
            fy,
            sc,
            0,
            gi,
            fi2,
            cb
        )

        dialog.showFilterDialog(
            "选择您想看到的有缘人",
            "交友列表筛选",
            viewModel.isFilterSet,
            object : OnShowListener {
                override fun onShow(v: View, controller: DismissController) {
                    // post delays the check until the dialog view is attached. If the fragment
                    // stopped being resumed in the meantime, the dialog is dismissed at once and
                    // never stays over a hidden page.
                    v.post {
                        if (!isResumed) {
                            controller.dismissDialog()
                        }
                    }
                }
            })
    }

    internal fun showVipPromotion() {
        VipPayManager.Builder()
            .setContext(mContext)
            .setFragmentManager(childFragmentManager)
            .setMainOpenMember(true)
            .setDefaultPrivilegeIndex(30)
            .setPageFromName("交友列表SVIP引导")
            .addPaymentSuccessListener {
                // After a successful payment the list reloads, so anything gated by membership is
                // fetched again.
                viewModel.loadData()
            }
            .showVipDialog()
    }

    override fun exeResume() {
        super.exeResume()
        // Data is reloaded on every resume, as well as through triggerRefresh and after a VIP
        // payment.
        viewModel.loadData()
    }

    fun triggerRefresh() {
        viewModel.loadData()
    }

    override fun loadData() {
        MobAgentUtils.addAgent(mContext, "xqd_datingfriend_page_in")
        // This uses mainViewModel with no initialization check, so it depends on initViews having
        // already run.
        mainViewModel.getCondition(mContext)
        QuietlyFollowHelper.checkAndShow(mContext, childFragmentManager)
    }

    override fun onDestroy() {
        MobAgentUtils.addAgent(mContext, "xqd_datingfriend_page_out")
        super.onDestroy()
    }

    internal fun handleSendGift(user: com.eltaria.home.bean.DatingFriendUser) {
        val gift = viewModel.recommendGift
        // If there is no gift, or its id is null or empty, the user gets a toast and nothing is
        // sent or charged.
        if (gift == null || gift.id.isNullOrEmpty()) {
            AppToast.showCustomText1(mContext, "礼物对象为空")
            return
        }
        // Points are fetched first because SendGiftManager receives the balance through
        // setHaveMoney. With auto-buy enabled it decides whether to buy or send, and only its
        // success callback continues to realSendGift.
        UserPointsUtil.fetchUserPoints(mContext, false, object : JsonConsumer<Long>(mContext) {
            override fun onSuccess(points: Long) {
                super.onSuccess(points)
                val sendGiftManager =
                    SendGiftManager.Builder().with(requireActivity()).setIsPrivateGift(0).setGiftNumber(1)
                        .setGift(gift).setPageFrom("交友列表").setAutoBuyGift(true).setHaveMoney(points)
                        .setSendGiftListener(object : SendGiftListener() {
                            override fun sendUserGiftSuccess() {
                                realSendGift(user, gift)
                            }
                        })
                sendGiftManager.buyOrSendGift()
            }
        })
    }

    private fun realSendGift(user: com.eltaria.home.bean.DatingFriendUser, gift: Gift) {
        // The request always sends one public gift. giftMessage falls back to "送出心意" when the gift
        // has no name.
        val hashMap = HashMap<String, Any>()
        hashMap["uid"] = user.uid
        hashMap["giftId"] = gift.id
        hashMap["isPrivate"] = 0
        hashMap["number"] = 1
        hashMap["giftMessage"] = gift.name ?: "送出心意"

        // Each result path below cancels this progress dialog: both onSuccess overloads and
        // onErrorAll.
        ProgressDialog.show(mContext, false, "请等待...")

        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .giftSend(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                // The list-result overload only hides the progress dialog. It shows no toast and
                // sends no IM message.
                override fun onSuccess(modelList: MutableList<String>?) {
                    super.onSuccess(modelList)
                    ProgressDialog.cancel()
                }

                // On a single-result success the order is: hide progress, toast, push the IM gift
                // message, then log to both analytics channels.
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    ProgressDialog.cancel()
                    AppToast.showCustomText1(mContext, "赠送成功")
                    sendGiftMessage(user, gift)
                    MobAgentUtils.addAgent(
                        mContext,
                        "xqd_datingfriend_gift_send_success",
                        Pair.create("uid", user.uid),
                        Pair.create("gift_id", gift.id)
                    )
                    // A null gift id is reported as "0" to the view model tracker.
                    viewModel.onGiftSendSuccessTrack(user, gift.id ?: "0")
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    MobAgentUtils.addAgent(
                        mContext,
                        "xqd_datingfriend_gift_send_fail",
                        Pair.create("uid", user.uid),
                        Pair.create("gift_id", gift.id)
                    )
                    // A positive code shows the server message and returns true to mark the error
                    // handled. A code of zero or less returns false, leaving it to
                    // ThrowableConsumer's default handling.
                    if (code > 0) {
                        AppToast.showCustomText1(mContext, message)
                        return true
                    }
                    return false
                }
            })
    }

    private fun sendGiftMessage(user: com.eltaria.home.bean.DatingFriendUser, gift: Gift) {
        val giftMessage = MessageGift(
            gift.id,
            gift.name ?: "送出心意",
            gift.icon ?: "",
            gift.moveIcon ?: "",
            gift.animation ?: ""
        )
        // anim is set again from getMoveIcon, with an empty string when that is null.
        giftMessage.anim = gift.getMoveIcon() ?: ""
        giftMessage.giftNum = "1"
        // Title precedence is message, then name, then the fallback. For example, message "" with
        // name "Rose" gives "Rose", and message "Hi" gives "Hi".
        giftMessage.title = if (gift.message.isNullOrEmpty()) gift.name ?: "送出心意" else gift.message
        giftMessage.name = gift.name ?: "送出心意"
        // The gift's money value is stored as a Long on the message.
        giftMessage.money = gift.money.toLong()
        giftMessage.giftCharm = gift.getCharm()
        giftMessage.setV6220Title(
            MessageGift.formatV6220Title(giftMessage.name, null, false)
        )
        // series is copied only when it is non-null, so otherwise MessageGift keeps its own value.
        if (gift.getSeries() != null) {
            giftMessage.series = gift.getSeries()
        }
        giftMessage.touid = user.uid
        giftMessage.tonickname = user.nickname
        // The gift message is tagged with the "交友列表" page source and sent to the recipient's uid
        // as a one-to-one chat message.
        C2CChatManagerKit.sendMessage(
            MessageInfoUtil.buildGiftMsg(giftMessage, "交友列表"),
            user.uid,
            user.nickname
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers use newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(): V9400FriendFragment = V9400FriendFragment()
    }
}
