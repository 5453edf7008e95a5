/*
 * Maps a dating friend item to its key property, unchanged.
 */
package com.eltaria.home.v9400

import com.eltaria.home.bean.DatingFriendItem

internal object DatingFriendItemKey : (DatingFriendItem) -> Any {
    override fun invoke(item: DatingFriendItem): Any = item.key
}
