/*
 * Renders one gift row through GiftListItemPreview and then draws a divider. It reads the gift's
 * count, using 0 when the gift is absent, and counts as selected above zero. canSelectMore holds
 * below five chosen gifts or for an already selected gift. Unlike the main row, it passes only a
 * count callback, with no cache map and no toggle. That callback skips the toast and the five-gift
 * check, so selection limits rest on canSelectMore alone.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.eltaria.R
import com.eltaria.bean.Gift

private class GiftListScreenPreviewItemContent(
    private val items: List<Gift>,
    private val tempSelectedGifts: SnapshotStateMap<String, Int>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val gift = items[index]
        val count = tempSelectedGifts[gift.id] ?: 0
        val isSelected = count > 0
        GiftListItemPreview(
            gift = gift,
            count = count,
            isSelected = isSelected,
            canSelectMore = tempSelectedGifts.size < 5 || isSelected,
            onCountChange = GiftListScreenPreviewCountChange(tempSelectedGifts, gift),
        )
        Divider(color = colorResource(id = R.color.color_f5f5f5), thickness = 0.5.dp)
    }
}
