/*
 * Renders one row of the gift list and then a thin divider. It takes the gift at the index and
 * reads its count from the selection map, using 0 when the gift is absent. Selection means a count
 * above zero. Count and selection go to GiftListItem with two callbacks. Both callbacks capture
 * this composition's count and selection state and share the same selection and cache maps, so a
 * change rebuilds the row with fresh values.
 */
package com.eltaria.live.dialog

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.eltaria.R
import com.eltaria.bean.Gift

private class GiftListScreenItemContent(
    private val items: List<Gift>,
    private val tempSelectedGifts: SnapshotStateMap<String, Int>,
    private val cachedCounts: SnapshotStateMap<String, Int>,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val gift = items[index]
        val count = tempSelectedGifts[gift.id] ?: 0
        val isSelected = count > 0
        // canSelectMore holds while fewer than five gifts are selected, or for a gift that is
        // already selected.
        GiftListItem(
            gift = gift,
            count = count,
            isSelected = isSelected,
            canSelectMore = tempSelectedGifts.size < 5 || isSelected,
            onCountChange = GiftListScreenCountChange(cachedCounts, gift, count, tempSelectedGifts, context, isSelected),
            onToggleSelect = GiftSelectToggleAction(isSelected, cachedCounts, gift, count, tempSelectedGifts),
        )
        Divider(color = colorResource(id = R.color.color_f5f5f5), thickness = 0.5.dp)
    }
}
