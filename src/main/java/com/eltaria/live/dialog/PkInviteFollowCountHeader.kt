/*
 * Draws a header inside a lazy list item: a spacer, then one text line with followCount
 * interpolated, then another spacer.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class PkInviteFollowCountHeader(
    private val followCount: Int
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The spacers put 16 dp above the text and 20 dp below it, so the header's spacing stays
        // within its own item.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "关注主播在线${followCount}人",
            color = Color(0xFF631010),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}
