/*
 * Maps a list index to contentType(items[index]); an index outside items throws.
 */
package com.eltaria.live.dialog

import com.eltaria.bean.Gift

internal class LiveLuckyBagGiftListItemsContentType(
    private val contentType: (Gift) -> Any?,
    private val items: List<Gift>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val giftModel = items[index]
        return contentType(giftModel)
    }
}
