/*
 * Entry page that shows the current avatar and its verification status and sends the user on to
 * AvatarConfirmAuthActivity. Two Compose state fields feed AvatarSelfAuthScreen. They are seeded
 * from UserConfig when the activity is constructed and read again in every onResume, so coming
 * back from the confirm page shows the latest status. An exposure event is logged on each resume
 * and a click event when verify is tapped.
 */
package com.eltaria.home

import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.home.v9400.AvatarAuthStatus
import com.eltaria.home.v9400.AvatarSelfAuthScreen

/**
 * 头像自助认证入口页
 * 发起认证时跳转到 AvatarConfirmAuthActivity
 */
@Route(path = "/app/AvatarSelfAuthActivity")
class AvatarSelfAuthActivity : BaseActivity() {

    // 头像 URL，Compose 状态驱动渲染
    private var avatarUrl by mutableStateOf(UserConfig.getInstance().avatar)
    // 认证状态，根据 avatarQuality 初始化
    private var authStatus by mutableStateOf(
        if (UserConfig.getInstance().avatarQuality == 2) AvatarAuthStatus.SUCCESS
        else AvatarAuthStatus.FIRST
    )

    override fun layout(): Any = R.layout.activity_avatar_self_auth

    override fun loadData() {}

    /**
     * Runs on every return to this page, including after the confirm page finishes, which keeps
     * the picture and status current.
     */
    override fun onResume() {
        super.onResume()
        // 埋点
        MobAgentUtils.addAgent(mContext, "xqd_txbrrz_rzhome_exposure")
        // 刷新头像与认证状态
        avatarUrl = UserConfig.getInstance().avatar
        // Only avatarQuality 2 maps to SUCCESS; any other value shows FIRST, so FAILED never
        // appears on this page.
        authStatus = if (UserConfig.getInstance().avatarQuality == 2) AvatarAuthStatus.SUCCESS else AvatarAuthStatus.FIRST
    }

    override fun initViews(view: View) {
        // 沉浸式状态栏与隐藏标题栏
        setStatusBar(true, 0)
        titleBarHelper.hideTitleBar()

        // 加载 Compose 内容
        view.findViewById<ComposeView>(R.id.compose_view).setContent {
            AvatarSelfAuthScreen(
                status = authStatus,
                avatarUrl = avatarUrl,
                onBackClick = { finish() },
                onAuthClick = {
                    // 埋点
                    MobAgentUtils.addAgent(mContext, "xqd_txbrrz_rzhomeljrz_click")
                    // 跳转认证确认页
                    ARouter.getInstance().build("/app/AvatarConfirmAuthActivity").navigation(this@AvatarSelfAuthActivity)
                }
            )
        }
    }
}
