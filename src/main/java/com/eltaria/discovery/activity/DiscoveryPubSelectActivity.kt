/*
 * Presents a full-screen Compose chooser for publishing a dynamic post, a long article, or a poem
 * when ConversationDressUtil.worksPoetry is 1, hosted in a ComposeView from the inflated layout.
 * initParams stores the intent extras before initViews builds the UI. initViews also logs an
 * exposure event and wires each card to its own click event plus an ARouter navigation with a
 * FinishNavigationCallback. PubSelectScreen holds no state and lays out the header image, heading
 * and cards, while ShareOptionCard draws each card and its optional corner tag.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil

/**
 * Registered under this ARouter path, so other screens open it by path string.
 */
@Route(path = "/app/DiscoveryPubSelectActivity")
class DiscoveryPubSelectActivity : BaseActivity() {

    /**
     * Set in initParams and read only when the dynamic card is tapped; reading it before
     * initParams runs throws.
     */
    lateinit var params: Bundle

    override fun initParams() {
        super.initParams()
        // The !! makes opening this screen without any extras fail here with a
        // NullPointerException.
        params = intent.extras!!
    }

    override fun layout(): Any = R.layout.activity_discovery_pub_select

    override fun initViews(view: View) {
        titleBarHelper.hideTitleBar()
        setStatusBar(false, 0)

        MobAgentUtils.addAgent(this, V9000Agent.XQD_RELEASE_JHY_EXPOSURE)
        // The layout must contain this id; a missing view crashes at the !!.
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)!!
        composeView.setContent {
            // Only the dynamic route forwards params; the article and poem routes are built
            // without extras.
            PubSelectScreen(
                showVerseNewTag = true,
                onCloseClick = { finish() },
                onDynamicClick = {
                    MobAgentUtils.addAgent(this, V9000Agent.XQD_RELEASE_JHYDYNAMICS_CLICK)
                    ARouter.getInstance().build("/app/V6800DiscoveryPublishActivity")
                    .with(params)
                    .navigation(mContext, FinishNavigationCallback(mContext))
                },
                onArticleClick = {
                    MobAgentUtils.addAgent(this, V9000Agent.XQD_RELEASE_JHYARTICLE_CLICK)
                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity")
                        .navigation(mContext, FinishNavigationCallback(mContext))
                },
                onPoemClick = {
                    if (UserLimitUtil.checkLimit(mContext)) {
                        // Leaves just this callback, so when checkLimit returns true no click
                        // event is logged and no navigation starts.
                        return@PubSelectScreen
                    }
                    MobAgentUtils.addAgent(this, V9000Agent.XQD_RELEASE_JHYPOETRY_CLICK)
                    ARouter.getInstance().build("/app/DiscoveryVerseWeaverActivity")
                        .navigation(mContext, FinishNavigationCallback(mContext))
                }
            )
        }
    }

    override fun loadData() {

    }

}

/**
 * All behaviour comes through the callbacks, whose no-op defaults let the preview render it. The
 * header image is the Box's first child, so the Column declared after it is drawn on top of it.
 */
@Composable
fun PubSelectScreen(
    showVerseNewTag: Boolean = true,
    onCloseClick: () -> Unit = {},
    onDynamicClick: () -> Unit = {},
    onArticleClick: () -> Unit = {},
    onPoemClick: () -> Unit = {}
) {
    // 使用 START / TOP 对齐，让布局从左上角开始
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF4F7FA)),
    ) {
        // Height follows width at 25:18, so a 360dp-wide screen gives a 259.2dp-tall image,
        // cropped to fill without distortion.
        Image(
            painter = painterResource(R.mipmap.icon_pub_pre_top_bg),
            contentDescription = "顶部背景",
            modifier = Modifier.fillMaxWidth()
                .aspectRatio(25f / 18f),
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        )
        Column(modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Places the close icon 40dp below the top and 16dp in from the right edge.
            Box(modifier = Modifier.fillMaxWidth()
                .padding(start = 0.dp, top = 40.dp, end = 16.dp, bottom = 0.dp)
            ){
                // Remembered so it survives recomposition; with indication set to null the tap
                // shows no ripple.
                val interaction = remember { MutableInteractionSource() }
                Icon(
                    painter = painterResource(R.mipmap.icon_black_close_24),
                    contentDescription = "关闭",
                    modifier = Modifier.align(Alignment.CenterEnd).size(24.dp)
                        .clickable(
                            interactionSource = interaction,
                            indication = null,
                            onClick = onCloseClick
                        ),
                    tint = colorResource(id = R.color.color_1e1e1e)
                )
            }
            Column(modifier = Modifier.padding(start = 24.dp, top = 20.dp), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text("开始分享", color = colorResource(id = R.color.color_1e1e1e), fontSize = 24.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Normal)
                Text("你的美好生活吧", color = colorResource(id = R.color.color_1e1e1e), fontSize = 24.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Normal)
            }
            // The 170dp top padding counts from the bottom of the heading column, not from the
            // screen top.
            Column(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 170.dp, end = 20.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ShareOptionCard(iconRes = R.mipmap.icon_pub_pre_dynamic, title = "发动态", showNewTag = false, onClick = onDynamicClick)
                Spacer(modifier = Modifier.height(10.dp))
                ShareOptionCard(iconRes = R.mipmap.icon_pub_pre_article, title = "发长篇文章", showNewTag = false, onClick = onArticleClick)
                // Any value other than 1 hides both the poem card and its 10dp spacer, leaving two
                // cards.
                if (ConversationDressUtil.worksPoetry == 1){
                    Spacer(modifier = Modifier.height(10.dp))
                    ShareOptionCard(iconRes = R.mipmap.icon_pub_pre_verse, title = "发诗词", showNewTag = showVerseNewTag, onClick = onPoemClick)
                }
            }
        }
    }
}

/**
 * The whole 90dp-high card is the tap target, with no visual press feedback.
 */
@Composable
fun ShareOptionCard(iconRes: Int, title: String, showNewTag: Boolean = false, onClick: () -> Unit = {}) {
    val interaction = remember { MutableInteractionSource() }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = onClick
            ),
        shape = RoundedCornerShape(12.dp),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        // 整个卡片可点击，内部按水平方向排列：左图标 -> 右文字
        Box(modifier = Modifier.fillMaxSize()) {
            // Icon and title sit vertically centred, starting 30dp from the left with 14dp between
            // them.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 30.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = title,
                    modifier = Modifier.size(30.dp)
                )
                Spacer(modifier = Modifier.width(14.dp))
                Text(
                    text = title,
                    color = colorResource(id = R.color.color_1e1e1e),
                    fontSize = 20.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                )
            }
            // Declared after the Row in the same Box, so the tag draws over the card's top-right
            // corner.
            if (showNewTag){
                // 右上角 "全新玩法" 标签：右上、左下圆角，水平渐变背景
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 8.dp, bottomEnd = 0.dp, bottomStart = 8.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFFFF9C51),
                                    Color(0xFFFF5F55)
                                )
                            )
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = "全新玩法",
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

/**
 * Uses default arguments, so the verse tag shows and every tap does nothing.
 */
@Preview(showBackground = true)
@Composable
fun ShareScreenPreview() {
    PubSelectScreen()
}
