/*
 * Renders the recommended user at a given index of a lazy list and follows it with a gap.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.eltaria.live.bean.LivePkLivingEntity

private class PkInviteRecommendItems(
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
            PkInviteRecommendAction(onInviteClick, user)
        )
        // The 20 dp gap after each recommended user is larger than the 12 dp used after followed
        // users.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
