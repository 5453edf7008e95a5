/*
 * Count callback that removes the gift at zero or below and stores counts from 1 to 99. It
 * silently ignores counts above 99, with no toast and no check on how many gifts are chosen.
 */
package com.eltaria.live.dialog

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.eltaria.bean.Gift

internal class GiftListScreenPreviewCountChange(
    private val tempSelectedGifts: SnapshotStateMap<String, Int>,
    private val gift: Gift
) : (Int) -> Unit {
    override fun invoke(newCount: Int) {
        if (newCount <= 0) tempSelectedGifts.remove(gift.id)
        else if (newCount <= 99) tempSelectedGifts[gift.id] = newCount
    }
}
