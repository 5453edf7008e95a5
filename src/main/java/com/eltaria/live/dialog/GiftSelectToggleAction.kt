/*
 * Toggles one gift in the shared selection map. It uses the selection state and count captured
 * when the action was built, so both reflect the composition that created it.
 */
package com.eltaria.live.dialog

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.eltaria.bean.Gift

internal class GiftSelectToggleAction(
    private val isSelected: Boolean,
    private val cachedCounts: SnapshotStateMap<String, Int>,
    private val gift: Gift,
    private val count: Int,
    private val tempSelectedGifts: SnapshotStateMap<String, Int>
) : () -> Unit {
    override fun invoke() {
        if (isSelected) {
            // 切换勾选状态：已选中则取消并把数量保存到缓存
            cachedCounts[gift.id] = count
            tempSelectedGifts.remove(gift.id)
        } else {
            // With no cached count, a newly selected gift starts at 1. For example, unchecking a
            // gift at 7 caches 7, and checking it again restores 7.
            val toSelect = cachedCounts[gift.id] ?: 1
            tempSelectedGifts[gift.id] = toSelect
        }
    }
}
