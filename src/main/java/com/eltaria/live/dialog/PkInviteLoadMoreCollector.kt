package com.eltaria.live.dialog

import kotlinx.coroutines.flow.FlowCollector
import com.eltaria.live.bean.LivePkLivingEntity

/**
 * Triggers paging from visible-index updates; null updates are ignored without loading.
 */
private class PkInviteLoadMoreCollector(
    private val recommendList: List<LivePkLivingEntity.LivingUser>,
    private val followList: List<LivePkLivingEntity.LivingUser>,
    private val onLoadMore: () -> Unit
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        val lastIndex = value ?: return
        // Load more once the item after both lists and the header is visible.
        if (lastIndex >= recommendList.size + followList.size + 1) {
            onLoadMore()
        }
    }
}
