/*
 * Gives every index a null content type, but reading items[index] still throws on an out-of-range
 * index.
 */
package com.eltaria.live.dialog

import com.eltaria.live.bean.LuckyBagRecordEntity

// Default content type: none
class RecordItemsContentType(
    private val items: List<LuckyBagRecordEntity.RecordItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
