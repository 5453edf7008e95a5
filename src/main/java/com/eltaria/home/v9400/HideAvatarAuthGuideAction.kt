/*
 * Clears the fragment flag that AvatarAuthAction raises, hiding the avatar-auth guide dialog.
 */
package com.eltaria.home.v9400

internal class HideAvatarAuthGuideAction(private val fragment: V9400FriendFragment) : () -> Unit {
    override fun invoke() {
        fragment.showAvatarAuthGuideDialog = false
    }
}
