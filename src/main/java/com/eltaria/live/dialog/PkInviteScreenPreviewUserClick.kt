/*
 * User-click callback that ignores the user it is given and does nothing.
 */
package com.eltaria.live.dialog

import com.eltaria.live.bean.LivePkLivingEntity

private object PkInviteScreenPreviewUserClick : (LivePkLivingEntity.LivingUser) -> Unit {
    override fun invoke(it: LivePkLivingEntity.LivingUser) = Unit
}
