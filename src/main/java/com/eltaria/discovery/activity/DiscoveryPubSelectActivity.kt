package com.eltaria.discovery.activity

import android.os.Bundle
import android.view.View

import androidx.compose.ui.platform.ComposeView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.FinishNavigationCallback
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseActivity
import com.eltaria.mobagent.V9000Agent
import com.eltaria.util.UserLimitUtil

@Route(path = "/app/DiscoveryPubSelectActivity")
class DiscoveryPubSelectActivity : BaseActivity() {

    lateinit var params: Bundle

    override fun initParams() {
        super.initParams()
        // Throws if the activity is started without extras; the bundle is forwarded unchanged to
        // the dynamic publish screen.
        params = intent.extras!!
    }

    override fun layout(): Any = R.layout.activity_discovery_pub_select

    override fun initViews(view: View) {
        titleBarHelper.hideTitleBar()
        // The title bar is hidden because the Compose screen draws its own header and back action.
        setStatusBar(false, 0)

        MobAgentUtils.addAgent(this, V9000Agent.XQD_RELEASE_JHY_EXPOSURE)
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        // Each option logs its click event before navigating, and FinishNavigationCallback
        // receives the context so this picker can close after the jump.
        composeView.setContent {
            PubSelectScreen(
                isSelectStatus = true,
                back = { finish() },
                toLineUpDynamic = {
                    MobAgentUtils.addAgent(this, V9000Agent.XQD_RELEASE_JHYDYNAMICS_CLICK)
                    ARouter.getInstance().build("/app/V6800DiscoveryPublishActivity")
                    .with(params)
                    .navigation(mContext, FinishNavigationCallback(mContext))
                },
                toArticle = {
                    MobAgentUtils.addAgent(this, V9000Agent.XQD_RELEASE_JHYARTICLE_CLICK)
                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity")
                        .navigation(mContext, FinishNavigationCallback(mContext))
                },
                toWeaves = {
                    if (UserLimitUtil.checkLimit(mContext)) {
                        // When the user limit check fails, the weaving route is skipped and no
                        // click event is logged.
                        return@PubSelectScreen
                    }
                    MobAgentUtils.addAgent(this, V9000Agent.XQD_RELEASE_JHYPOETRY_CLICK)
                    ARouter.getInstance().build("/app/DiscoveryVerseWeaverActivity")
                        .navigation(mContext, FinishNavigationCallback(mContext))
                }
            )
        }
    }

    /**
     * Nothing is loaded here; the screen is static.
     */
    override fun loadData() {

    }

}
