/*
 * Supplies two reusable lazy-list items: lambda1 is a header made of a grey 1 dp rule, 20 dp gaps
 * and the title 推荐列表, while lambda2 is a single grey line of text centred in a full-width box with
 * 40 dp above and below.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsLivePkInviteDialogKt {

    /**
     * In the rule's modifier chain the background comes before the padding, so the grey fill
     * covers the whole full-width, 1 dp high Spacer.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFF0F0F0))
                .padding(horizontal = 20.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "推荐列表",
            color = Color(0xFF631010),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(20.dp))
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 40.dp),
            contentAlignment = Alignment.Center
        ) {
            // Alignment.Center on the enclosing Box keeps this text centred horizontally and
            // between the 40 dp vertical paddings.
            Text(
                text = "──    暂无可发起PK的主播    ──",
                color = Color(0xFF888888),
                fontSize = 14.sp
            )
        }
    }
}
