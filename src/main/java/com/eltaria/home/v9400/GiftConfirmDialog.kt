/*
 * Shows a Compose dialog that asks the user to confirm sending a gift. A card holds an image, a
 * title, the gift's coin value, a hint with the sender's avatar, a send button and a "don't remind
 * again" link, and a close icon is drawn over its top-right corner. The dialog keeps no state of
 * its own. Each click goes straight to a callback, so the caller decides what sending, closing or
 * muting future prompts means, and whether the dialog stays on screen. A private preview renders
 * the dialog with sample data and no-op callbacks.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.eltaria.R
import com.eltaria.base.compose.GlideCircleImage
import com.eltaria.bean.Gift
import com.eltaria.home.bean.DatingFriendUser

/**
 * 送礼确认弹窗
 *
 * @param user 目标好友
 * @param gift 要发送的礼物（展示其价值）
 * @param senderAvatar 当前用户（发送方）头像URL，用于居中组合显示
 * @param onDismiss 关闭弹窗
 * @param onSend 确认发送
 * @param onNeverRemind 点击"确认，以后不再提醒"
 */
@Composable
fun GiftConfirmDialog(
    user: DatingFriendUser,
    gift: Gift,
    senderAvatar: String = "",
    onDismiss: () -> Unit,
    onSend: () -> Unit,
    onNeverRemind: () -> Unit
) {

    // Tapping outside the dialog or pressing back calls onDismiss, the same callback as the close
    // icon. Nothing here hides the dialog, so the caller has to stop composing it.
    Dialog(onDismissRequest = onDismiss) {
        // The card is laid out first and the close icon second, so the icon is drawn on top of the
        // card's top-right corner. The card's gradient is solid light colour up to 10% of its
        // height, blends to white between 10% and 30%, and stays white below that.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // 主卡片
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = *arrayOf(
                                0.1f to Color(0xFFF7EBFF),  // 10%: 浅色
                                0.3f to Color.White,         // 30%: 纯白
                                1.0f to Color.White          // 剩余部分纯白
                            )
                        )
                    )
                    .padding(horizontal = 24.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // 礼物图标 55x55
                Box(
                    modifier = Modifier.size(55.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Image uses its default ContentScale.Fit, so the resource is scaled to fit
                    // the 55dp box and keeps its aspect ratio.
                    Image(
                        painter = painterResource(id = R.mipmap.icon_friend_yy_hello),
                        contentDescription = "礼物",
                        modifier = Modifier.fillMaxSize()
                    )
                }

                Spacer(modifier = Modifier.height(15.dp))

                // 标题 18sp 中等粗细
                Text(
                    text = "送出心意",
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )

                Spacer(modifier = Modifier.height(5.dp))

                // 礼物价值 14sp
                val priceText = "价值" + gift.money + "金币"
                // gift.money is joined into the string as it is, with no digit grouping. For
                // example, money = 2000 gives "价值2000金币".
                Text(
                    text = priceText,
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 14.sp
                )

                Spacer(modifier = Modifier.height(18.dp))

                // 提示文案：20x20 发送方头像 + 14sp 说明文字（居中组合）
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Row has no width modifier, so it wraps the avatar, the 6dp gap and the
                    // text. The Column's CenterHorizontally alignment then centres that group in
                    // the card.
                    GlideCircleImage(
                        data = senderAvatar,
                        modifier = Modifier.size(20.dp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "你的信息将被TA优先看见",
                        color = colorResource(R.color.color_1e1e1e),
                        fontSize = 14.sp
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))

                // 送出心意按钮 高44 宽167 圆角22
                Box(
                    modifier = Modifier
                        .width(167.dp)
                        .height(44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(Color(0xFFFF7A45))
                        .clickable(onClick = onSend),
                    contentAlignment = Alignment.Center
                ) {
                    // The 22dp corner radius is half the 44dp height, so the button has round
                    // ends. The clip comes before background and clickable, so both the fill and
                    // the press ripple stay inside that shape.
                    Text(
                        text = "送出心意",
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // Only the link text's own bounds respond to taps, because clickable is applied to
                // the Text alone.
                Spacer(modifier = Modifier.height(14.dp))

                // 底部链接（居中，14sp）
                Text(
                    text = "确认，以后不再提醒",
                    modifier = Modifier.clickable(onClick = onNeverRemind),
                    color = colorResource(R.color.color_4d4d4d),
                    fontSize = 14.sp
                )
            }

            // 关闭按钮（X）- 右上角
            Box(
                modifier = Modifier
                    .padding(top = 10.dp, end = 16.dp)
                    .align(Alignment.TopEnd)
                    .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center
            ) {
                // In the wrapping Box, padding comes before clickable. The 10dp and 16dp padding
                // is therefore outside the touch area, which is just the 22dp icon.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                    modifier = Modifier.size(22.dp),
                    tint = colorResource(R.color.color_999999)
                )
            }
        }
    }
}

/**
 * The preview renders the dialog in the IDE with fixed sample values. Its callbacks do nothing, so
 * taps have no effect.
 */
@Preview(showBackground = true)
@Composable
private fun GiftConfirmDialogPreview() {
    val user = DatingFriendUser(
        uid = "10001",
        nickname = "李律师掏心掏肺说",
        avatar = "",
        age = 49,
        city = "济南",
        avatarScore = 80
    )
    // Gift is built with its no-argument constructor and then filled through apply. Of the gift's
    // fields, the dialog reads only money.
    val gift = Gift().apply {
        id = "912"
        name = "送出心意"
        money = 2000
    }
    // senderAvatar is passed as an empty string, the same as its default value.
    GiftConfirmDialog(
        user = user,
        gift = gift,
        senderAvatar = "",
        onDismiss = {},
        onSend = {},
        onNeverRemind = {}
    )
}
