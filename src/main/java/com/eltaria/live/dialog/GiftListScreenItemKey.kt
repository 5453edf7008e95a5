/*
 * Maps a list index to the key the given function derives from the gift at that index.
 */
package com.eltaria.live.dialog

import com.eltaria.bean.Gift

private class GiftListScreenItemKey(
    private val key: (Gift) -> Any,
    private val items: List<Gift>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
