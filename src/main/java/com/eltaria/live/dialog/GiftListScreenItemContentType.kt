/*
 * Maps a list index to whatever the given function returns for the gift at that index; an
 * out-of-range index throws.
 */
package com.eltaria.live.dialog

import com.eltaria.bean.Gift

private class GiftListScreenItemContentType(
    private val contentType: (Gift) -> Any?,
    private val items: List<Gift>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
