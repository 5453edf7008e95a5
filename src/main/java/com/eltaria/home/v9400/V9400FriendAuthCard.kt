/*
 * Renders a rounded, bordered card that invites the user to finish up to two profile steps, each
 * shown as a title with an outlined action button. DatingAuthCard picks which rows appear from its
 * two boolean flags and gives each row its own click callback. AuthGuideItem lays out a single
 * row. The card holds no state: the caller owns the flags and handles the clicks.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R

/**
 * "你也想出现在这里？" 认证引导卡片
 */
@Composable
fun DatingAuthCard(
    showRealAvatar: Boolean,        // 是否显示"真人清晰头像"
    showAvatarAuth: Boolean,        // 是否显示"头像本人认证"
    onRealAvatarClick: () -> Unit,
    onAvatarAuthClick: () -> Unit,
) {
    // Modifier order matters. clip comes before background, so the gradient is cut to the 8dp
    // corners. The border is drawn on the same shape, and padding comes last, so content is inset
    // 15dp inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(Color(0x19FF7011), Color(0x19FFFFFF))
                )
            )
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp))
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = "你也想出现在这里？",
            color = colorResource(R.color.color_1e1e1e),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        // This gap is always added, so when both flags are false the card shows only the heading
        // followed by 12dp of empty space.
        Spacer(Modifier.height(12.dp))

        // The 10dp spacer lives inside this branch, so it is added whenever this row shows, even
        // when the second row is hidden and nothing follows it.
        if (showRealAvatar) {
            AuthGuideItem(
                iconText = "真",
                iconBgColor = Color(0xFFE3F2FD),
                iconTextColor = Color(0xFF2196F3),
                title = "真人清晰头像",
                desc = "默认头像、非人物、头像打分29以下需上传",
                buttonText = "去上传",
                onClick = onRealAvatarClick,
            )
            Spacer(Modifier.height(10.dp))
        }

        // No spacer follows this row because it is the last one, so the card's 15dp padding alone
        // sets the bottom gap.
        if (showAvatarAuth) {
            AuthGuideItem(
                iconText = "认",
                iconBgColor = Color(0xFFE8F5E9),
                iconTextColor = Color(0xFF4CAF50),
                title = "头像本人认证",
                desc = "完成头像本人认证，获得更多曝光",
                buttonText = "去认证",
                onClick = onAvatarAuthClick,
            )
        }
    }
}

// iconText、iconBgColor、iconTextColor、desc 当前未显示
@Composable
private fun AuthGuideItem(
    iconText: String,
    iconBgColor: Color,
    iconTextColor: Color,
    title: String,
    desc: String,
    buttonText: String,
    onClick: () -> Unit,
) {
    // SpaceBetween together with weight(1f) on the left part means the button is measured first.
    // The title area then takes all the remaining width, which keeps the button against the right
    // edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Only the title is placed in this area, so the weighted space holds just that text.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = title,
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 14.sp,
                )
            }
        }
        // clickable comes before padding, so the tappable area includes the 12dp by 5dp padding
        // around the label, not just the text.
        Box(
            modifier = Modifier
                .border(1.dp, Color(0xFFFF7011), RoundedCornerShape(13.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = buttonText,
                fontSize = 12.sp,
                color = Color(0xFFFF7011),
            )
        }
    }
}

/**
 * Both flags are true here, so the preview shows both rows with the 10dp spacer between them and
 * no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun DatingAuthCardPreview() {
    DatingAuthCard(
        showRealAvatar = true,
        showAvatarAuth = true,
        onRealAvatarClick = {},
        onAvatarAuthClick = {},
    )
}
