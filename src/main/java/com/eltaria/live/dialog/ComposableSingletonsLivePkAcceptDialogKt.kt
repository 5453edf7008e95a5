/*
 * Supplies one reusable composable showing the fixed label 接受 at 16 sp, medium weight.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsLivePkAcceptDialogKt {

    /**
     * Its RowScope receiver restricts calls to places that provide a Row scope.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = "接受",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
