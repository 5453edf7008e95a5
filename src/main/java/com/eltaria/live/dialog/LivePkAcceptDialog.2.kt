/*
 * Renders an incoming live PK invite as a panel with rounded top corners. It shows a title chosen
 * by invite type, the inviter's avatar, nickname, gender icon and popularity, an optional
 * cancellation notice, and reject and accept buttons. PkAcceptScreen owns only a ten-second
 * countdown. The caller owns the cancelled and responded flags and receives every tap and the
 * timeout through callbacks. The countdown appears on the reject button and freezes once the
 * caller reports the invite cancelled or answered. Two previews render a pending and a cancelled
 * invite from sample data.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R
import com.eltaria.base.compose.GlideImage
import com.eltaria.base.compose.GlideImageShape
import com.eltaria.live.bean.LivePkInviteMessage
import kotlinx.coroutines.delay

@Composable
fun PkAcceptScreen(
    message: LivePkInviteMessage,
    isCancelled: Boolean,
    cancelReason: String?,
    isResponded: Boolean,
    onAcceptClick: () -> Unit,
    onRejectClick: () -> Unit,
    onTimeout: () -> Unit,
    onAvatarClick: () -> Unit
) {
    // Held with remember, so the count survives recomposition but restarts at 10 whenever the
    // screen re-enters composition. It is not keyed on message, so a new invite passed to the same
    // instance keeps the running count.
    var remainingSeconds by remember { mutableStateOf(10) }
    
    // Because remainingSeconds is a key, each decrement cancels and relaunches this effect, giving
    // one tick per second. From 10, ten relaunches reach 0 after about ten seconds, and the next
    // launch calls onTimeout. A change to either flag also relaunches it, dropping any pending
    // delay, so the count freezes where it is.
    LaunchedEffect(remainingSeconds, isCancelled, isResponded) {
        if (!isCancelled && !isResponded) {
            if (remainingSeconds <= 0) {
                // Nothing decrements past zero, so the keys stop changing and onTimeout is not
                // repeated. It fires again only if a flag changes and then returns to false.
                onTimeout()
            } else {
                delay(1000)
                remainingSeconds--
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title for any positive type
        if (message.type > 0) {
            // Type 1 selects the first label and every other positive type gets the second. Zero
            // or negative types skip both the title and its spacer.
            val typeText = if (message.type == 1) "我的粉丝" else "推荐主播"
            Text(
                text = "来自[$typeText]主播的pk邀请",
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Avatar, Nickname, Gender, and Popularity
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The default icon is used both while loading and on error. Tapping the avatar only
            // forwards to onAvatarClick.
            GlideImage(
                imageUrl = message.avatar,
                modifier = Modifier
                    .size(80.dp)
                    .clickable { onAvatarClick() },
                contentDescription = "头像",
                loadingImage = R.mipmap.default_icon,
                errorImage = R.mipmap.default_icon,
                shape = GlideImageShape.Circle
            )

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A null nickname renders as empty text, so the row still lays out the gender icon
                // beside it.
                Text(
                    text = message.nickname ?: "",
                    color = colorResource(id = R.color.color_1e1e1e),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                
                // Gender 1 picks the male circle resource and any other positive value picks the
                // female one. Zero or below shows neither the icon nor its 4dp gap.
                if (message.gender > 0) {
                    Spacer(modifier = Modifier.width(4.dp))
                    val genderRes = if (message.gender == 1) {
                        R.mipmap.icon_male_circle // Male icon
                    } else {
                        R.mipmap.icon_female_circle // Female icon
                    }
                    Image(
                        painter = painterResource(id = genderRes),
                        contentDescription = "性别",
                        modifier = Modifier.size(14.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Popularity is interpolated without formatting, so 9999 displays as the raw digits
            // followed by the suffix.
            Text(
                text = "${message.popularity}人气",
                color = colorResource(id = R.color.color_333333),
                fontSize = 14.sp
            )

            // The notice appears only when both conditions hold. A cancelled invite with a null
            // reason shows nothing extra here.
            if (isCancelled && cancelReason != null) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = cancelReason,
                    color = colorResource(id = R.color.color_FF215D),
                    fontSize = 14.sp
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Action Buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Reject Button (Gray)
            Button(
                onClick = onRejectClick,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.color_f0f0f0),
                    contentColor = Color(0xFF4D4D4D)
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                // This label reads remainingSeconds, so it recomposes on every tick, from 拒绝(10s)
                // down to 拒绝(0s). It keeps its last value once the countdown freezes.
                Text(
                    text = "拒绝(${remainingSeconds}s)",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // Accept Button (Orange)
            Button(
                onClick = onAcceptClick,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.color_FF7011),
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Neither button is disabled by isCancelled or isResponded, so taps reach
                // onAcceptClick and onRejectClick in every state.
                Text(
                    text = "接受",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun PkAcceptScreenPreview() {
    // This sample uses type 1 and gender 1 to exercise the first title label and the male icon.
    // All callbacks are no-ops, so in interactive mode the countdown runs to zero and the timeout
    // has no effect.
    val mockMessage = LivePkInviteMessage().apply {
        pkId = "1001"
        type = 1
        nickname = "测试主播"
        gender = 1
        popularity = 9999
        avatar = ""
    }
    
    PkAcceptScreen(
        message = mockMessage,
        isCancelled = false,
        cancelReason = null,
        isResponded = false,
        onAcceptClick = {},
        onRejectClick = {},
        onTimeout = {},
        onAvatarClick = {}
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun PkAcceptScreenCancelledPreview() {
    // Type 0 hides the title and gender 2 selects the female icon. isCancelled with a non-null
    // reason shows the red notice and keeps the reject label frozen at 10s.
    val mockMessage = LivePkInviteMessage().apply {
        pkId = "1001"
        type = 0
        nickname = "测试主播"
        gender = 2
        popularity = 8888
        avatar = ""
    }
    
    PkAcceptScreen(
        message = mockMessage,
        isCancelled = true,
        cancelReason = "对方取消pk申请",
        isResponded = false,
        onAcceptClick = {},
        onRejectClick = {},
        onTimeout = {},
        onAvatarClick = {}
    )
}
