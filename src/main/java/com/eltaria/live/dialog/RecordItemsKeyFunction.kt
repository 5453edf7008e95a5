package com.eltaria.live.dialog

import com.eltaria.live.bean.LuckyBagRecordEntity

// Maps a list index to the key of the item at that index
class RecordItemsKeyFunction(
    private val key: (Int, LuckyBagRecordEntity.RecordItem) -> Any,
    private val items: List<LuckyBagRecordEntity.RecordItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws if index is outside items; keys stay stable because they come from record ids.
        return key(index, items[index])
    }
}
