/*
 * Draws a tappable banner that pairs the current user's avatar with a gender-based placeholder and
 * a pulsing heart between them, then opens a match screen. MatchChatBanner takes its avatar and
 * gender from UserConfig unless the caller passes them, picks an image source for each side, and
 * hands each one to CircleAvatar. CircleAvatar wraps a native ImageView that GlideMediaUtil loads.
 * An infinite transition drives the heart's scale.
 */
package com.eltaria.home.v9400

import android.content.Context
import android.widget.ImageView
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.R
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.glide.GlideMediaUtil

/**
 * The default arguments are read from UserConfig each time the caller leaves them out; a null
 * avatar becomes an empty string, which sends the left image to the gender fallback.
 */
@Composable
fun MatchChatBanner(
    onClick: () -> Unit = {},
    avatarUrl: String = UserConfig.getInstance().getAvatar() ?: "",
    gender: Int = UserConfig.getInstance().getGender()
) {
    val infiniteTransition = rememberInfiniteTransition()
    // The scale runs from 0.8 to 1.2 over 800 ms and then reverses, so one full pulse takes 1600
    // ms; the eased tween slows the motion near both ends.
    val heartScale by infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // 横幅宽高比 3.45:1，圆角 8dp；点击先回调 onClick，再跳转匹配页
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(3.45f)
            .clip(RoundedCornerShape(8.dp))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                onClick()
                // Navigation runs after the caller's onClick and uses the composition's context to
                // start the route.
                ARouter.getInstance().build("/tim/V9400MatchActivity").navigation(context)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // 底图：原生 ImageView + GlideMediaUtil，填满整个 Box
        AndroidView(
            factory = { ctx ->
                ImageView(ctx).apply {
                    // FIT_XY stretches the banner art to the 3.45:1 box without keeping the
                    // image's own proportions.
                    scaleType = ImageView.ScaleType.FIT_XY
                    GlideMediaUtil.loadIcon(context, R.mipmap.match_chat_banner, this)
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // 左侧用户头像（直径 60dp，距左边 29dp，垂直居中）；无头像时按性别显示默认图
        CircleAvatar(
            src = if (avatarUrl.isNotEmpty()) avatarUrl
            else if (gender == 1) R.mipmap.icon_login_gender_man_new
            else R.mipmap.icon_login_gender_woman_new,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 29.dp)
        )

        // 右侧占位（距右边 29dp，垂直居中）
        // gender == 1 → 女性占位；否则 → 男性占位
        CircleAvatar(
            src = if (gender == 1) R.mipmap.match_chat_banner_woman else R.mipmap.match_chat_banner_man,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 29.dp)
        )

        // 中间心形（34×31dp，脉冲放大缩小）
        Image(
            painter = painterResource(R.drawable.match_chat_banner_heart),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(34.dp, 31.dp)
                .graphicsLayer {
                    // Because heartScale is a delegated state, it is read inside the graphicsLayer
                    // block, so each frame updates the layer instead of recomposing the banner.
                    scaleX = heartScale
                    scaleY = heartScale
                }
        )
    }
}

/**
 * The caller's modifier comes first and size and clip are chained after it, so alignment and
 * padding sit outside the 60 dp circle and do not shrink it.
 */
@Composable
private fun CircleAvatar(
    src: Any?,
    modifier: Modifier
) {
    // 圆形头像：原生 ImageView + GlideMediaUtil，外层 clip CircleShape
    // 头像 src 支持 String URL、R.mipmap 资源 ID 等 GlideMediaUtil 兼容的 Object
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                // CENTER_CROP fills the square before the circular clip, so a non-square picture
                // is cropped rather than letterboxed.
                scaleType = ImageView.ScaleType.CENTER_CROP
                GlideMediaUtil.loadIcon(ctx, src, this)
            }
        },
        modifier = modifier
            .size(60.dp)
            .clip(CircleShape)
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, name = "MatchChatBanner 预览")
@Composable
private fun MatchChatBannerPreview() {
    // With an empty URL and gender 1, the preview shows the male default on the left and the
    // female placeholder on the right.
    MatchChatBanner(avatarUrl = "", gender = 1)
}
