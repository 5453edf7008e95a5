/*
 * Applies a new count for one gift to the shared selection map. A count of zero or below unselects
 * the gift. A count above 99, or adding a new gift when five are already chosen, shows a toast and
 * changes nothing. Any other count is stored.
 */
package com.eltaria.live.dialog

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.eltaria.bean.Gift
import com.eltaria.util.AppToast

internal class GiftListScreenCountChange(
    private val cachedCounts: SnapshotStateMap<String, Int>,
    private val gift: Gift,
    private val count: Int,
    private val tempSelectedGifts: SnapshotStateMap<String, Int>,
    private val context: Context,
    private val isSelected: Boolean
) : (Int) -> Unit {
    override fun invoke(newCount: Int) {
        if (newCount <= 0) {
            // Saves the count captured when this callback was built, so GiftSelectToggleAction can
            // restore it if the gift is selected again.
            cachedCounts[gift.id] = count
            tempSelectedGifts.remove(gift.id)
        } else if (newCount > 99) {
            AppToast.showCustomText1(context, "每种礼物最多99个")
        } else if (!isSelected && tempSelectedGifts.size >= 5) {
            AppToast.showCustomText1(context, "最多选择5种礼物")
        } else {
            tempSelectedGifts[gift.id] = newCount
        }
    }
}
