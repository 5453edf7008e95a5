/*
 * A user-card click handler that ignores the user and does nothing.
 */
package com.eltaria.home.v9400

import com.eltaria.home.bean.DatingFriendUser

internal object PreviewUserCardClick : (DatingFriendUser) -> Unit {
    override fun invoke(user: DatingFriendUser) = Unit
}
