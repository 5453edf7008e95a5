/*
 * A gift-click handler that ignores the user and does nothing.
 */
package com.eltaria.home.v9400

import com.eltaria.home.bean.DatingFriendUser

internal object PreviewGiftClick : (DatingFriendUser) -> Unit {
    override fun invoke(user: DatingFriendUser) = Unit
}
