/*
 * Lets the user submit their current avatar for real-person verification, and change it first if
 * they want. Three Compose state fields drive AvatarConfirmAuthScreen, which is set up in
 * initViews. The screen's buttons call startAuth(0) and changeAvatar. startAuth sends
 * avatarRealCheck on an IO thread and handles the result on the main thread: avatarQuality 2 saves
 * success and closes the page, and any other result marks FAILED. An error also marks FAILED, then
 * branches on the status code: 451 offers a paid retry through startAuth(1), 20002 opens a gold
 * recharge dialog, and any other code shows a toast.
 */
package com.eltaria.home

import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyteno.dialog.common.ADialog
import com.eltaria.R
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.common.net.IAppApi
import com.eltaria.home.bean.AvatarRealCheckEntity
import com.eltaria.home.v9400.AvatarAuthStatus
import com.eltaria.home.v9400.AvatarConfirmAuthScreen
import com.eltaria.login.util.DialogShowCameraChooseManage
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 头像认证确认页
 */
@Route(path = "/app/AvatarConfirmAuthActivity")
class AvatarConfirmAuthActivity : BaseActivity() {

    // 头像 URL，Compose 状态驱动渲染
    private var avatarUrl by mutableStateOf(UserConfig.getInstance().avatar)
    // 认证状态，根据 sp 中持久化的 avatarQuality 初始化
    private var authStatus by mutableStateOf(
        if (UserConfig.getInstance().avatarQuality == 2) AvatarAuthStatus.SUCCESS
        else AvatarAuthStatus.FIRST
    )
    // 头像上传中状态
    private var isUploadingAvatar by mutableStateOf(false)

    /**
     * 唤起相机弹窗，更换头像后更新状态
     */
    private fun changeAvatar() {
        // Set before the picker opens so the screen shows the uploading state while the user
        // chooses. It is cleared in the callback below and in both result paths of startAuth.
        isUploadingAvatar = true
        DialogShowCameraChooseManage.newInstance().addListener(object : DialogShowCameraChooseManage.updateUserHeadSuccessCallback {
            override fun updateUserHeadCallback(avatar: String?) {
                isUploadingAvatar = false
                // A null or empty avatar from the callback only ends the uploading state, leaving
                // the URL and the status as they were.
                if (!avatar.isNullOrEmpty()) {
                    // Assigning the Compose state recomposes the screen with the new picture.
                    avatarUrl = avatar
                    // 头像已更新，若之前未认证则重置为首次状态
                    if (UserConfig.getInstance().avatarQuality != 2) {
                        authStatus = AvatarAuthStatus.FIRST
                    }
                }
            }
        }).showCameraChooseDialog(this, "头像认证更换头像")
    }

    /**
     * 发起头像认证
     * @param isPay 传给接口的付费标记，免费次数用完后确认时传 1
     */
    private fun startAuth(isPay: Int) {
        // The URL is read from UserConfig, not from the avatarUrl state, so verification uses
        // whatever avatar is stored there at call time.
        val url = UserConfig.getInstance().avatar
        if (url.isNullOrEmpty()) {
            AppToast.showCustomText1(this, "头像不能为空")
            return
        }
        ProgressDialog.show(this, false, "认证中...")
        // The request runs on an IO thread and both consumers run on the main thread, so they can
        // set Compose state and show toasts and dialogs directly.
        RetrofitManager.getRetrofit().create(IAppApi::class.java).avatarRealCheck(url, isPay)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<AvatarRealCheckEntity>(this@AvatarConfirmAuthActivity) {
                override fun onSuccess(result: AvatarRealCheckEntity) {
                    // Each handler cancels the progress dialog before anything else, so the dialog
                    // never outlives the request.
                    ProgressDialog.cancel()
                    isUploadingAvatar = false
                    if (result.avatarQuality == 2) {
                        // 认证成功，更新 sp 与状态并关闭页面
                        UserConfig.getInstance().setInt("AVATAR_QUALITY", 2)
                        authStatus = AvatarAuthStatus.SUCCESS
                        AppToast.showCustomText1(this@AvatarConfirmAuthActivity, "认证成功！")
                        // Closing the page returns to the previous screen. When that is
                        // AvatarSelfAuthActivity, its onResume reads avatarQuality again.
                        finish()
                    } else {
                        // 认证未通过，标记失败状态
                        authStatus = AvatarAuthStatus.FAILED
                        AppToast.showCustomText1(this@AvatarConfirmAuthActivity, "认证未通过，请更换清晰的本人正面照")
                    }
                }
            }, object : ThrowableConsumer(this@AvatarConfirmAuthActivity) {
                // FAILED is set before the branch, so even the 451 and 20002 cases leave the
                // failed state showing behind their dialogs.
                override fun onErrorAll(state: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    isUploadingAvatar = false
                    // 认证失败状态
                    authStatus = AvatarAuthStatus.FAILED
                    when (state) {
                        451 -> {
                            // 451：今日免费次数已用完，确认后以付费方式重新认证
                            val messageText = if (message.isEmpty()) "" else message
                            ADialog.newBuilder().with(this@AvatarConfirmAuthActivity.mContext)
                                .layoutId(R.layout.dialog_cancel_confirm)
                                .width(0.85f)
                                .viewText(R.id.titleTv, "今日免费次数已用完")
                                .viewText(R.id.tvContent, messageText)
                                .viewText(R.id.tvCancel, "我再想想")
                                .viewText(R.id.tvConfirm, "确认")
                                .viewOnClickDismissListener(R.id.tvCancel, null)
                                .viewOnClickDismissListener(R.id.tvConfirm) { _, _ -> startAuth(1) }
                                .show()
                        }

                        20002 -> {
                            // 20002：弹出充值弹窗
                            val baseGoldRechargeDialog = BaseGoldRechargeDialog()
                            baseGoldRechargeDialog.setGoldInsufficient(false)
                            baseGoldRechargeDialog.pagename = "头像认证"
                            baseGoldRechargeDialog.setSkipFirstRushH5(true)
                            // The success callback only shows a toast and does not retry
                            // verification, so the user taps verify again after recharging.
                            baseGoldRechargeDialog.setPayResultSuccessCallBack {
                                AppToast.showCustomText1(this@AvatarConfirmAuthActivity.mContext, "充值成功")
                            }
                            // mContext is cast to FragmentActivity to reach its support fragment
                            // manager, and the dialog is added under the tag "dialog".
                            baseGoldRechargeDialog.show((this@AvatarConfirmAuthActivity.mContext as FragmentActivity).getSupportFragmentManager(), "dialog")
                        }

                        else -> {
                            // 其他错误码，展示后端返回的错误信息
                            AppToast.showCustomText1(this@AvatarConfirmAuthActivity,
                                if (message.isEmpty()) "认证失败，请重试" else message)
                        }
                    }
                    // Returns true on every branch, including the two dialog cases.
                    return true
                }
            })
    }

    override fun layout(): Any = R.layout.activity_avatar_confirm_auth

    /**
     * Nothing is fetched on load; the state is seeded from UserConfig when the activity is
     * constructed.
     */
    override fun loadData() {}

    /**
     * 初始化视图：沉浸式状态栏 + Compose 内容
     * @param view 根布局 view
     */
    override fun initViews(view: View) {
        // 沉浸式状态栏与隐藏标题栏
        setStatusBar(true, 0)
        titleBarHelper.hideTitleBar()

        // 加载 Compose 内容
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        // Reading the state properties inside this lambda ties the composition to them, so later
        // assignments in changeAvatar and startAuth redraw the screen.
        composeView.setContent {
            // onAuthClick always starts with isPay 0; the paid value 1 is only sent from the 451
            // dialog.
            AvatarConfirmAuthScreen(
                status = authStatus,
                avatarUrl = avatarUrl,
                isUploading = isUploadingAvatar,
                onBackClick = { finish() },
                onAuthClick = { startAuth(0) },
                onChangeAvatarClick = { changeAvatar() }
            )
        }
    }
}
