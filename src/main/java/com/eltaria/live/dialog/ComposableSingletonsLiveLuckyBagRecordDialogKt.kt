/*
 * Supplies a reusable lazy-list item: a 1 dp divider in color_f0f0f0, inset 25 dp horizontally and
 * 12 dp vertically.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsLiveLuckyBagRecordDialogKt {
    /**
     * Because fillMaxWidth comes before padding, the item spans the full width while the line
     * itself is drawn inside the 25 dp side insets.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit =
        {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 25.dp, vertical = 12.dp),
                color = colorResource(id = com.eltaria.R.color.color_f0f0f0),
                thickness = 1.dp,
                startIndent = 0.dp,
            )
        }
}
