/*
 * Draws the list row at a given index by testing what kind of item sits there. User cards and
 * auth-guide cards get click callbacks built from the constructor's handlers and cached with
 * remember. The VIP card, the match banner and the footer are matched by equality. The index must
 * fall within items, or items[index] throws.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.home.bean.DatingFriendItem
import com.eltaria.home.bean.DatingFriendUser

// Renders one row of the dating friend list; every row but the footer is followed by a 12dp spacer.
class DatingFriendItemContent(
    private val items: List<DatingFriendItem>,
    private val onUserCardClick: (DatingFriendUser) -> Unit,
    private val onGiftClick: (DatingFriendUser) -> Unit,
    private val onUnlockVipClick: () -> Unit,
    private val onAvatarAuthClick: (String, String?) -> Unit,
    private val onVipGuideClick: () -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        Column {
            if (item is DatingFriendItem.UserCard) {
                val user = item.user
                val isBlurred = item.isBlurred
                // Keyed on both the handler and the item, so the lambda is rebuilt only when
                // either changes; the gift and badge callbacks are cached the same way.
                val onChat = remember(onUserCardClick, item) {
                    { onUserCardClick(item.user) }
                }
                val onGift = remember(onGiftClick, item) {
                    { onGiftClick(item.user) }
                }
                // Takes no arguments, so the handler is passed through as is, without a remembered
                // wrapper.
                val onDecode = onUnlockVipClick
                // Sends the badge tag together with the user's avatar; the auth-guide callbacks
                // below send null as the second argument instead.
                val onAvatarBadge = remember(onAvatarAuthClick, item) {
                    { onAvatarAuthClick("avatar_self_badge", item.user.avatar) }
                }
                DatingUserCard(user, isBlurred, onChat, onGift, onDecode, onAvatarBadge)
            } else if (item is DatingFriendItem.AuthGuideCard) {
                val showRealAvatar = item.showRealAvatar
                val showAvatarAuth = item.showAvatarAuth
                // Keyed only on the handler, since the tag strings do not depend on the item.
                val onBeautyClick = remember(onAvatarAuthClick) {
                    { onAvatarAuthClick("real_avatar", null) }
                }
                val onAvatarSelfClick = remember(onAvatarAuthClick) {
                    { onAvatarAuthClick("avatar_self", null) }
                }
                DatingAuthCard(showRealAvatar, showAvatarAuth, onBeautyClick, onAvatarSelfClick)
            } else {
                // An item matching none of these branches draws nothing but still gets the spacer.
                if (item == DatingFriendItem.VipGuideCard) {
                    DatingVipCard(onVipGuideClick)
                } else if (item == DatingFriendItem.MatchChatBanner) {
                    // The context is read during composition and captured by the click lambda,
                    // which only records the analytics event.
                    val context = LocalContext.current
                    MatchChatBanner({
                        MobAgentUtils.addAgent(context, "xqd_newhome_find_jynmpp_click")
                    })
                } else if (item == DatingFriendItem.ListFooter) {
                    DatingListFooter()
                }
            }
            if (item !is DatingFriendItem.ListFooter) {
                Spacer(Modifier.height(12.dp))
            }
        }
    }

}
