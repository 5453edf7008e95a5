/*
 * Logs the VIP click event and then asks the fragment to show its VIP promotion.
 */
package com.eltaria.home.v9400

import com.eltaria.base.common.MobAgentUtils

internal class VipPromotionAction(private val fragment: V9400FriendFragment) : () -> Unit {
    override fun invoke() {
        MobAgentUtils.addAgent(
            fragment.requireContext(),
            "xqd_newhome_find_ktsvip_click"
        )
        fragment.showVipPromotion()
    }
}
