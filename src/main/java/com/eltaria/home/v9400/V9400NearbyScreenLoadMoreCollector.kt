/*
 * Calls onLoadMore once the last visible index reaches the end of users, if hasMore holds, no load
 * is running, users is non-empty and isSvip holds.
 */
package com.eltaria.home.v9400

import kotlinx.coroutines.flow.FlowCollector
import com.eltaria.bean.PredestinedMember

/**
 * 加载更多触发收集器
 */
class V9400NearbyScreenLoadMoreCollector(
    private val users: List<PredestinedMember>,
    private val hasMore: Boolean,
    private val isLoadingMore: Boolean,
    private val isSvip: Boolean,
    private val onLoadMore: () -> Unit
) : FlowCollector<Int?> {
    override suspend fun emit(lastIndex: Int?) {
        // Both sides subtract 2, so this means lastIndex >= users.size; 20 users need lastIndex
        // 20.
        val index = (lastIndex ?: 0) - 2
        if (index >= users.size - 2 && hasMore && !isLoadingMore && users.isNotEmpty() && isSvip) {
            onLoadMore()
        }
    }
}
