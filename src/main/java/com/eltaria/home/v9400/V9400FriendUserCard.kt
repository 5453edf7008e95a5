/*
 * Renders a dating profile card in Compose. The card has a square avatar, a name and gift row, a
 * short line of facts and an optional introduction, plus a VIP-gated variant. When isBlurred is
 * true, the card blurs the avatar through a Glide transform, lays an unlock pill over it and swaps
 * the nickname for BlurredText. It also sends both the card tap and the gift tap to
 * onUnlockVipClick. The fact line comes from buildUserInfoList, which asks getActiveStatus for its
 * first entry and skips blank or hidden fields. Two previews draw the same sample user in plain
 * and blurred modes.
 */
package com.eltaria.home.v9400

import android.widget.ImageView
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.eltaria.R
import com.eltaria.base.compose.BlurredText
import com.eltaria.home.bean.DatingFriendUser
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.glide.ToolkitBlurTransformation

/**
 * The card is stateless and reports every tap through a callback. onUnlockVipClick defaults to
 * onCardClick, so a caller that omits it gets the ordinary card action in blurred mode too.
 * onAvatarAuthClick defaults to a no-op.
 */
@Composable
fun DatingUserCard(
    user: DatingFriendUser,
    isBlurred: Boolean = false,
    onCardClick: () -> Unit,
    onGiftClick: () -> Unit,
    onUnlockVipClick: () -> Unit = onCardClick,
    onAvatarAuthClick: () -> Unit = {}
) {

    // The clip comes before background so the grey fill gets the rounded top corners. The bottom
    // padding sits inside the fill. Passing a remembered interaction source with a null indication
    // makes the whole card tappable with no ripple.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .background(Color(0xFFF6F6F6))
            .padding(bottom = 15.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // This is the same gate the gift button uses: blurred cards never reach
                // onCardClick.
                if (isBlurred) onUnlockVipClick.invoke() else onCardClick()
            }
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
        ) {
            // An ImageView is hosted here so Glide can load straight into a view. factory builds
            // it once, while update chooses the blurred or plain load path from isBlurred each
            // time it runs.
            AndroidView(
                factory = { context ->
                    ImageView(context).apply {
                        // CENTER_CROP fills the 1:1 box, so non-square avatars are trimmed rather
                        // than letterboxed.
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
                update = { imageView ->
                    val context = imageView.context
                    if (isBlurred) {
                        // The blurred path sets the default icon as both placeholder and error
                        // image, then applies centerCrop before the blur transformation.
                        Glide.with(context)
                            .load(user.avatar)
                            .placeholder(R.mipmap.default_icon)
                            .error(R.mipmap.default_icon)
                            .centerCrop()
                            .transform(ToolkitBlurTransformation(25, 4))
                            .into(imageView)
                    } else {
                        // The unblurred path goes through the shared GlideUtil helper with the
                        // same default icon.
                        GlideUtil.loadImage(context, user.avatar, imageView, R.mipmap.default_icon)
                    }
                }
            )

            // Box draws later children on top, so this badge sits over the avatar. Its own
            // clickable takes the tap, so onAvatarAuthClick runs instead of the card handler, and
            // this happens in blurred mode as well.
            if (user.isAvatarSelfAuth) {
                Box(
                    modifier = Modifier.padding(start = 10.dp, top = 10.dp)
                ) {
                    Image(
                        painter = painterResource(R.mipmap.icon_avatar_auth_self),
                        contentDescription = "本人头像",
                        modifier = Modifier
                            .width(78.dp)
                            .height(24.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                onAvatarAuthClick()
                            },
                    )

                }
            }

            // This overlay is the last child of the avatar Box, so it covers the image and the
            // badge. It centers a rounded, translucent white pill.
            if (isBlurred) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Clipping before background keeps the pill's fill inside the 20dp rounded
                    // shape.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .background(Color(0xB3FFFFFF))
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.mipmap.icon_user_vip_lock),
                                contentDescription = "开通会员",
                                modifier = Modifier
                                    .width(13.dp)
                                    .height(16.dp)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = "开通会员查看",
                                color = colorResource(R.color.color_333333),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        Column(
            modifier = Modifier.padding(horizontal = 15.dp)
        ) {
            // The nickname takes weight(1f), so it gets whatever width remains after the fixed
            // 78dp gift button.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The blurred nickname keeps the same size, colour and weight as the plain Text,
                // so both modes line up.
                if (isBlurred) {
                    BlurredText(
                        text = user.nickname,
                        fontSizeSp = 18f,
                        textColor = colorResource(R.color.color_1e1e1e),
                        fontWeight = FontWeight.Bold,
                        12,
                        modifier = Modifier.weight(1f)
                    )
                } else {
                    // The name is held to one line and ellipsized so a long nickname cannot push
                    // the gift button off the row.
                    Text(
                        text = user.nickname,
                        color = colorResource(R.color.color_1e1e1e),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                    )
                }

                Image(
                    painter = painterResource(R.mipmap.icon_friends_gift_send),
                    contentDescription = "交友送礼",
                    modifier = Modifier
                        .width(78.dp)
                        .height(30.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Gift taps are gated like the card tap: a blurred card sends them to
                            // onUnlockVipClick.
                            if (isBlurred) onUnlockVipClick.invoke() else onGiftClick.invoke()
                        },
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // The list is rebuilt on every recomposition. When it is empty, the whole row and its
            // spacing are left out.
            val infoList = buildUserInfoList(user)
            if (infoList.isNotEmpty()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Items and separators share the 4dp spacing.
                    infoList.forEachIndexed { index, info ->
                        Text(
                            text = info,
                            color = colorResource(R.color.color_4d4d4d),
                            fontSize = 14.sp
                        )
                        // A pipe is emitted only between items. For example, three items render as
                        // "a | b | c" with two pipes and no trailing one.
                        if (index < infoList.size - 1) {
                            Text(
                                text = "|",
                                color = colorResource(R.color.color_4d4d4d),
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }

            // The spacer is inside the check, so a blank introduction leaves no extra gap under
            // the info row.
            if (user.introduction.isNotBlank()) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = user.introduction,
                    color = colorResource(R.color.color_666666),
                    fontSize = 14.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Entries are collected in a fixed order: active status, city, age, profession. Each one is
 * skipped when blank or hidden. For example, an online user with city set, age 49 and a profession
 * yields four entries, while a user with only a city yields one.
 */
private fun buildUserInfoList(user: DatingFriendUser): List<String> {
    val list = mutableListOf<String>()
    val activeStatus = getActiveStatus(user)
    if (activeStatus.isNotBlank()) {
        list.add(activeStatus)
    }
    if (user.city.isNotBlank()) {
        list.add(user.city)
    }
    // Age is shown only when it is positive and ageSecrecy is false. An age of 0 or a secret age
    // leaves no entry, and no separator for it either.
    if (user.age > 0 && !user.ageSecrecy) {
        list.add("${user.age}岁")
    }
    if (user.professionName.isNotBlank()) {
        list.add(user.professionName)
    }
    return list
}

/**
 * onlineStatus 1 wins even when lastWakeTxt is set. Any other status falls back to lastWakeTxt,
 * and finally to an empty string, which buildUserInfoList drops through its isNotBlank check.
 */
private fun getActiveStatus(user: DatingFriendUser): String {
    return when {
        user.onlineStatus == 1 -> "在线"
        user.lastWakeTxt.isNotBlank() -> user.lastWakeTxt
        else -> ""
    }
}

/**
 * The plain preview leaves onUnlockVipClick at its default. Because onlineStatus is 1, the fact
 * line starts with the online label.
 */
@Preview(showBackground = true)
@Composable
private fun DatingUserCardPreview() {
    DatingUserCard(
        user = DatingFriendUser(
            uid = "10001",
            nickname = "李律师掏心掏肺说",
            avatar = "",
            age = 49,
            city = "济南",
            professionName = "律师",
            onlineStatus = 1,
            introduction = "唱红歌，经典老歌，用音乐和歌声与你一起忆往昔峥嵘岁月……",
            isAvatarSelfAuth = true,
            avatarScore = 80
        ),
        onCardClick = {},
        onGiftClick = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun DatingUserCardBlurredPreview() {
    // The same user is rendered with isBlurred true, which shows the overlay, the BlurredText
    // nickname and the gated tap routing.
    DatingUserCard(
        user = DatingFriendUser(
            uid = "10001",
            nickname = "李律师掏心掏肺说",
            avatar = "",
            age = 49,
            city = "济南",
            professionName = "律师",
            onlineStatus = 1,
            introduction = "唱红歌，经典老歌，用音乐和歌声与你一起忆往昔峥嵘岁月……",
            isAvatarSelfAuth = true,
            avatarScore = 80
        ),
        isBlurred = true,
        onCardClick = {},
        onGiftClick = {},
        onUnlockVipClick = {}
    )
}
