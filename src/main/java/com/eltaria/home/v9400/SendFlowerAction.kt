/*
 * Handles a flower tap on a listed user. It logs a click event carrying the user's uid and a fixed
 * gift id, then hands the user to the fragment's gift-sending handler.
 */
package com.eltaria.home.v9400

import com.eltaria.base.common.MobAgentUtils
import com.eltaria.home.bean.DatingFriendUser

internal class SendFlowerAction(private val fragment: V9400FriendFragment) : (DatingFriendUser) -> Unit {
    override fun invoke(user: DatingFriendUser) {
        MobAgentUtils.addAgent(
            fragment.requireContext(),
            "xqd_newhome_find_jydatuflower_click",
            android.util.Pair.create("uid", user.uid),
            android.util.Pair.create("gift_id", "912")
        )
        fragment.handleSendGift(user)
    }
}
