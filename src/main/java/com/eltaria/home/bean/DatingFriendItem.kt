/*
 * Models the row kinds of a dating friend list as a sealed hierarchy, each row carrying a string
 * key.
 */
package com.eltaria.home.bean

/**
 * 约会好友列表项
 */
sealed class DatingFriendItem {
    abstract val key: String

    object MatchChatBanner : DatingFriendItem() {
        override val key = "match_chat_banner"
    }

    data class AuthGuideCard(
        val showRealAvatar: Boolean,
        val showAvatarAuth: Boolean
    ) : DatingFriendItem() {
        override val key = "auth_guide"
    }

    object VipGuideCard : DatingFriendItem() {
        override val key = "vip_guide"
    }

    data class UserCard(
        val user: DatingFriendUser,
        val position: Int,
        val isBlurred: Boolean = false
    ) : DatingFriendItem() {
        /**
         * Position keeps keys distinct for a repeated uid: uid 7 at positions 3 and 9 gives
         * user_7_3 and user_7_9.
         */
        override val key = "user_${user.uid}_$position"
    }

    object ListFooter : DatingFriendItem() {
        override val key = "list_footer"
    }
}
