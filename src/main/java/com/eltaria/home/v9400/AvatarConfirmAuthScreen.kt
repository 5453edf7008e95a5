/*
 * Builds the confirmation screen for avatar self-authentication as a Compose layout. A grey
 * Scaffold holds a back-button top bar, a two-button bottom bar, and a scrolling white card in
 * between. The card shows instructions, the avatar over a background image, an optional dimming
 * overlay with a spinner, and three tips. All data and actions come in through parameters, and
 * every click is passed to a callback. The only state kept here is the scroll position and the
 * remembered interaction sources. The DrawScope helpers at the end draw line icons (a face, a
 * person and a sun) whose sizes are fractions of the canvas they draw on.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R
import com.eltaria.base.compose.GlideRoundedImage
import kotlin.math.cos
import kotlin.math.sin

/**
 * 头像本人认证 · 确认认证页
 */
@Composable
fun AvatarConfirmAuthScreen(
    status: AvatarAuthStatus = AvatarAuthStatus.FIRST,
    avatarUrl: String = "",
    isUploading: Boolean = false,
    onBackClick: () -> Unit = {},
    onAuthClick: () -> Unit = {},
    onChangeAvatarClick: () -> Unit = {}
) {
    // The background is set before the padding, so the grey fills the whole screen, including the
    // 15 dp sides and the 44 dp top inset, and the bars and card sit inside that inset.
    Scaffold(
        modifier = Modifier.background(colorResource(id = R.color.color_F5F5F5))
            .padding(start = 15.dp, end = 15.dp, top = 44.dp),
        topBar = {
            ConfirmAuthTopBar(onBackClick = onBackClick)
        },
        bottomBar = {
            ConfirmAuthBottomButtons(
                status = status,
                onAuthClick = onAuthClick,
                onChangeAvatarClick = onChangeAvatarClick,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp)
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.color_F5F5F5))
                .fillMaxSize()
                .padding(top = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The white rounded background is drawn before innerPadding is applied, so the card
            // reaches up under the top bar's slot and down under the bottom bar's slot. Its
            // content is still pushed in by the bars' heights. Scrolling is applied last, so the
            // content scrolls only within the padded area.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp
                        )
                    )
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = "请确认头像是本人正面照",
                    color = colorResource(id = R.color.color_1e1e1e),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = "非本人正面照，多人正面，或者遮挡面部无法认证成功",
                    color = colorResource(id = R.color.color_4d4d4d),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The frame is 238 by 150 dp and the avatar is 150 wide at full height, so a 150
                // by 150 avatar sits centered with (238 − 150) / 2 = 44 dp of background image
                // showing on each side.
                Box(
                    modifier = Modifier
                        .height(150.dp)
                        .width(238.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.icon_avatar_auth_bg),
                        contentDescription = "头像背景"
                    )

                    // The grey rounded background is drawn behind the image, so it shows wherever
                    // the image does not paint. The clip keeps that grey inside the same 8 dp
                    // corners that cornerRadius gives the image.
                    GlideRoundedImage(
                        data = avatarUrl,
                        modifier = Modifier
                            .width(150.dp)
                            .fillMaxHeight()
                            .background(
                                colorResource(id = R.color.color_D8D8D8),
                                RoundedCornerShape(8.dp)
                            )
                            .clip(RoundedCornerShape(8.dp))
                        ,
                        cornerRadius = 8.dp,
                    )

                    // The overlay is added last in the Box, so it draws above the avatar. Because
                    // it fills the whole 238 by 150 frame, it dims the background image as well as
                    // the avatar.
                    if (isUploading) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(8.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(36.dp),
                                color = colorResource(id = R.color.colorPrimary)
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(15.dp))

                Text(
                    text = "面部采集时注意以下几点",
                    color = colorResource(id = R.color.color_999999),
                    fontSize = 14.sp
                )

                Spacer(modifier = Modifier.height(15.dp))

                // SpaceEvenly splits the leftover width into four equal gaps: before, between and
                // after the three tips.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    TipItem(imgRes = R.mipmap.icon_auth_confirm_01, label = "照片亮度充足")
                    TipItem(imgRes = R.mipmap.icon_auth_confirm_02, label = "脸无遮挡")
                    TipItem(imgRes = R.mipmap.icon_auth_confirm_03, label = "自己单人照片")
                }

            }
        }
    }
}

/**
 * The preview uses every default: status FIRST, not uploading, and no-op callbacks.
 */
@Preview(heightDp = 800, showBackground = true)
@Composable
private fun AvatarConfirmAuthScreenPreview() {
    AvatarConfirmAuthScreen()
}

// ==================== 底部按钮 ====================

@Composable
private fun ConfirmAuthBottomButtons(
    status: AvatarAuthStatus,
    onAuthClick: () -> Unit,
    onChangeAvatarClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds the primary authentication button above the secondary change-avatar button. The
    // modifier passed in from the Scaffold supplies the outer padding.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 主按钮：文案随认证状态变化
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(23.dp))
                .background(Color(0xFFFF7011))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onAuthClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // The when is used as an expression, so it must cover every AvatarAuthStatus case, and
            // a new case needs its own label here. The button stays clickable in every status,
            // including SUCCESS, so onAuthClick must decide what to do with the current status.
            Text(
                text = when (status) {
                    AvatarAuthStatus.FIRST -> "是本人头像，开始认证"
                    AvatarAuthStatus.FAILED -> "认证失败，重新尝试"
                    AvatarAuthStatus.SUCCESS -> "已完成认证"
                },
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // A 23 dp corner radius is at least half of each button's height, so both buttons get
        // fully rounded pill ends. With indication set to null, neither button shows a ripple when
        // pressed.
        Spacer(modifier = Modifier.height(20.dp))

        // 次级按钮：更改头像
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(23.dp))
                .background(Color.White)
                .border(
                    width = 1.dp,
                    color = Color(0xFFFF7A45),
                    shape = RoundedCornerShape(23.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onChangeAvatarClick
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "更改头像",
                color = Color(0xFFFF7A45),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

// ==================== 顶栏 ====================

@Composable
private fun ConfirmAuthTopBar(
    onBackClick: () -> Unit
) {
    // The back icon and the title both call onBackClick, so the whole left group works as one back
    // control. Each one remembers its own interaction source.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF5F5F5)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The padding comes before clickable, so the 10 dp gap to the title is outside the
            // icon's tap area.
            Box(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBackClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.mipmap.icon_back_b),
                    modifier = Modifier.size(24.dp),
                    contentDescription = "返回",
                    tint = colorResource(id = R.color.color_333333)
                )
            }
            // The title uses a separate clickable with its own interaction source, so a tap on the
            // text also goes back.
            Text(
                modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBackClick
                    ),
                text = "头像本人认证",
                color = colorResource(id = R.color.color_1e1e1e),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )
        }
    }
}

// ==================== Tip 小项 ====================

@Composable
private fun TipItem(
    imgRes: Int,
    label: String,
) {
    // The label is used both as the image's contentDescription and as its visible caption.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = imgRes),
            contentDescription = label
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = label,
            color = colorResource(id = R.color.color_1e1e1e),
            fontSize = 14.sp,
        )
    }
}

// ==================== DrawScope 辅助 ====================

private fun DrawScope.drawFace(color: Color) {
    // Every coordinate is a fraction of the canvas, so the icon scales with its size. Radii and
    // stroke use only the width, so on a non-square canvas the circles stay round while their
    // vertical positions follow the height. On a 100 by 100 canvas, the outline ring has a radius
    // of 32 and a stroke of 5, and the eyes have a radius of 4 at (40, 45) and (60, 45).
    val stroke = size.width * 0.05f
    drawCircle(
        color = color,
        radius = size.width * 0.32f,
        center = Offset(size.width * 0.5f, size.height * 0.5f),
        style = Stroke(width = stroke)
    )
    // 眼睛
    drawCircle(
        color = color,
        radius = size.width * 0.04f,
        center = Offset(size.width * 0.4f, size.height * 0.45f)
    )
    drawCircle(
        color = color,
        radius = size.width * 0.04f,
        center = Offset(size.width * 0.6f, size.height * 0.45f)
    )
    // 嘴巴
    val path = Path()
    // The mouth curve runs from (0.4w, 0.58h) to (0.6w, 0.58h) with its control point at (0.5w,
    // 0.68h). At its midpoint it dips to 0.25 × 0.58 + 0.5 × 0.68 + 0.25 × 0.58 = 0.63h, which
    // bends it into a smile.
    path.moveTo(size.width * 0.4f, size.height * 0.58f)
    path.quadraticBezierTo(
        size.width * 0.5f, size.height * 0.68f,
        size.width * 0.6f, size.height * 0.58f
    )
    drawPath(path, color, style = Stroke(width = stroke))
}

/**
 * The head is a ring of radius 0.16w centered at 0.32h. On a square canvas its bottom edge sits at
 * 0.48h, leaving a small gap above the shoulders, which start at 0.52h.
 */
private fun DrawScope.drawPerson(color: Color) {
    val stroke = size.width * 0.05f
    // 头
    drawCircle(
        color = color,
        radius = size.width * 0.16f,
        center = Offset(size.width * 0.5f, size.height * 0.32f),
        style = Stroke(width = stroke)
    )
    // 身体
    val path = Path()
    path.moveTo(size.width * 0.28f, size.height * 0.82f)
    // Two quadratic curves meet at the shoulder top (0.5w, 0.52h) and flare out to the feet at
    // 0.28w and 0.72w on 0.82h. The path is left open and only stroked, so the bottom edge is
    // never drawn.
    path.quadraticBezierTo(
        size.width * 0.30f, size.height * 0.52f,
        size.width * 0.50f, size.height * 0.52f
    )
    path.quadraticBezierTo(
        size.width * 0.70f, size.height * 0.52f,
        size.width * 0.72f, size.height * 0.82f
    )
    drawPath(path, color, style = Stroke(width = stroke))
}

/**
 * The sun ring has a radius of r = 0.18w. Each ray runs from r + 0.06w to r + 0.14w out from the
 * center; on a 100 px canvas that is from 24 to 32 px.
 */
private fun DrawScope.drawSun(color: Color) {
    val cx = size.width * 0.5f
    val cy = size.height * 0.5f
    val r = size.width * 0.18f
    val stroke = size.width * 0.05f
    drawCircle(color = color, radius = r, center = Offset(cx, cy), style = Stroke(width = stroke))
    // Eight rays are drawn 45° apart, starting at 0°, which points along +x. The y axis grows
    // downward on the canvas, so i = 2 (90°) points straight down. Each ray is a separate
    // two-point Path, stroked at the same width as the ring.
    repeat(8) { i ->
        val angle = Math.toRadians(i * 45.0)
        val inner = r + size.width * 0.06f
        val outer = r + size.width * 0.14f
        val sx = cx + inner * cos(angle).toFloat()
        val sy = cy + inner * sin(angle).toFloat()
        val ex = cx + outer * cos(angle).toFloat()
        val ey = cy + outer * sin(angle).toFloat()
        val path = Path()
        path.moveTo(sx, sy)
        path.lineTo(ex, ey)
        drawPath(path, color, style = Stroke(width = stroke))
    }
}
