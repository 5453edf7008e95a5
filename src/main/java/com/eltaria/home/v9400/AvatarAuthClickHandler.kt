/*
 * Zero-argument click callback that passes the captured user's avatar string to onAvatarAuthClick.
 */
package com.eltaria.home.v9400

import com.eltaria.bean.PredestinedMember

internal class AvatarAuthClickHandler(
    private val onAvatarAuthClick: (String) -> Unit,
    private val user: PredestinedMember,
) : () -> Unit {
    override fun invoke() {
        onAvatarAuthClick(user.avatar)
    }
}
