package com.eltaria.live.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R

/**
 * Stateless sheet: the switch only changes when the caller passes a new mysteryEnabled, and
 * isLoading decides whether the switch or a spinner shows.
 */
@Composable
fun MysteryManScreen(
    mysteryEnabled: Boolean,
    isLoading: Boolean,
    onSwitchChange: (Boolean) -> Unit,
    onCloseClick: () -> Unit
) {
    // Only the top corners are rounded, so the sheet meets the screen's bottom edge flush.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(12.dp))

        //标题栏
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Both the title and the close icon sit in the same Box; the icon is pinned to
            // CenterEnd, so the title stays centred on the full width.
            Text(
                text = "隐藏身份设置",
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // Remembered so the same interaction source survives recomposition; it is paired with
            // indication null to drop the ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                painter = painterResource(R.mipmap.icon_close_black_24),
                contentDescription = "关闭",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, // 不使用默认的涟漪效果
                        onClick = { onCloseClick() }
                    ),
                tint = colorResource(R.color.color_1e1e1e)
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "开启后，您在富豪榜、财富榜、直播榜及直播内的身份将隐藏，统一显示为\"神秘人\"",
            color = colorResource(R.color.color_999999),
            fontSize = 13.sp,
            lineHeight = 20.sp
        )

        Spacer(modifier = Modifier.height(16.dp))

        //分割線
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFF5F5F5)),
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 行点击用的 interactionSource
        val rowInteractionSource = remember { MutableInteractionSource() }

        // 神秘人身份行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = rowInteractionSource,
                    indication = null,
                    onClick = { onSwitchChange(!mysteryEnabled) }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes the free width and pushes the spinner or switch to the end.
            Text(
                text = "神秘人身份",
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            // 判断是 "加载中" 还是 "显示开关"
            if (isLoading) {
                // 状态：加载中，显示一个小尺寸的进度条
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp), // 进度条尺寸
                    color = colorResource(R.color.color_999999),
                    strokeWidth = 2.dp
                )
            } else {
                // 状态：未加载，显示开关
                // 直接显示对应的开关图片
                Icon(
                    painter = painterResource(
                        id = if (mysteryEnabled) R.mipmap.icon_v9_switch_on else R.mipmap.icon_v9_switch_off
                    ),
                    contentDescription = if (mysteryEnabled) "开启" else "关闭",
                    // 为图标添加尺寸
                    modifier = Modifier
                        .width(45.dp)
                        .height(24.dp),
                    tint = Color.Unspecified // 使用图片自带的颜色
                )
            }
        }

        // Blank space under the single option row, part of the sheet's fixed height.
        Spacer(modifier = Modifier.height(86.dp))
    }
}

/**
 * Renders the enabled, not-loading state with no-op callbacks.
 */
@Composable
private fun PreviewMysteryManScreen() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        MysteryManScreen(
            mysteryEnabled = true,
            isLoading = false,    // 默认为 "不在加载中"
            onSwitchChange = {},
            onCloseClick = {},
        )
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
private fun MysteryManScreenPreview() {
    PreviewMysteryManScreen()
}
