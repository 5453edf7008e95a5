/*
 * Renders the followed user at a given index of a lazy list and follows it with a gap.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.eltaria.live.bean.LivePkLivingEntity

private class PkInviteFollowItems(
    private val items: List<LivePkLivingEntity.LivingUser>,
    private val currentInvitingUid: Int,
    private val onInviteClick: (LivePkLivingEntity.LivingUser) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val user = items[index]
        // The item also receives whether this user is being invited and a click action bound to
        // this user.
        LivingUserItem(
            user,
            user.uid == currentInvitingUid,
            PkInviteFollowAction(onInviteClick, user)
        )
        // The 12 dp gap after each followed user is smaller than the 20 dp used after recommended
        // users.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
