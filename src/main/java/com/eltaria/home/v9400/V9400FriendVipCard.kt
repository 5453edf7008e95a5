/*
 * Draws a tappable membership promotion card. A background image fills a rounded box whose height
 * follows its width. On top of it, a row puts two lines of gold text on the left and a gradient
 * pill with a call-to-action label on the right. The whole card is a single click target that
 * calls the caller's onClick, and a preview renders it with a no-op callback.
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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R

/**
 * The card holds no state of its own; the caller decides what a tap does.
 */
@Composable
fun DatingVipCard(onClick: () -> Unit) {
    // Height is derived from width at 70/345, so a 345dp-wide card is 70dp tall and a 690dp-wide
    // one is 140dp. Clipping comes before clickable so the ripple keeps the 12dp rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(345f / 70f)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {

        // As the first child of the Box, the image is drawn beneath the Row that follows.
        Image(
            painter = painterResource(id = R.mipmap.icon_vip_card_bg),

            contentDescription = "会员卡片背景",
            modifier = Modifier.fillMaxSize()
        )

        // 内容层 (文字和按钮)
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 14.dp, end = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧文字
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The Column's weight(1f) gives the text all width left after the fixed 68dp pill
                // and the 29dp of horizontal padding, so long text wraps instead of pushing the
                // pill out.
                Text(
                    text = "多看10个精选用户",
                    color = Color(0xFFFFE9B8),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // Fixed 4dp gap between the headline and the smaller subline.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "开通会员，每日多看10人",
                    color = Color(0xFFFFE9B8),
                    fontSize = 12.sp
                )
            }

            // 右侧按钮
            Box(
                modifier = Modifier
                    .width(68.dp)
                    .height(26.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFFFFD387),
                                Color(0xFFFEEABD),
                                Color(0xFFFFE199)
                            )
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The label is centred by the pill's contentAlignment. The pill has no click
                // handler, so taps on it reach the card's clickable.
                Text(
                    text = "去开通",
                    color = colorResource(id = R.color.color_1e1e1e),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

// --- Preview ---
@Preview(showBackground = true)
@Composable
private fun DatingVipCardPreview() {
    // An empty lambda lets the preview render without wiring any navigation.
    DatingVipCard(onClick = {})
}
