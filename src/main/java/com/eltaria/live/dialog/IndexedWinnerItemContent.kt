/*
 * Renders the winner at one list position through WinnerItemView and reports its uid and nickname
 * on private-chat click.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.eltaria.live.bean.LuckyBagWinnerEntity

/**
 * 中奖者列表条目 - 根据条目在父列表中的位置传入首尾标记
 */
private class IndexedWinnerItemContent(
    private val items: List<Any?>,
    private val winners: List<LuckyBagWinnerEntity.WinnerItem>,
    private val onPrivateChatClick: (Int, String) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The entry must be a WinnerItem; any other type throws ClassCastException here.
        val item = items[index] as LuckyBagWinnerEntity.WinnerItem
        // isLastItem checks index against winners.size - 1, so with five winners index 4 is last;
        // a null nickname is sent as an empty string.
        WinnerItemView(
            winner = item,
            isFirstItem = index == 0,
            isLastItem = index == winners.size - 1,
            onPrivateChatClick = { onPrivateChatClick(item.uid, item.nickname ?: "") }
        )
    }
}
