/*
 * Binds one user to the invite callback, so a no-argument click handler can pass that user on.
 */
package com.eltaria.live.dialog

import com.eltaria.live.bean.LivePkLivingEntity

internal class PkInviteRecommendAction(
    private val onInviteClick: (LivePkLivingEntity.LivingUser) -> Unit,
    private val user: LivePkLivingEntity.LivingUser
) : () -> Unit {
    override fun invoke() {
        onInviteClick(user)
    }
}
