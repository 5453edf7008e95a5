/*
 * Logs the same event and makes the same fragment call as VipPromotionAction.
 */
package com.eltaria.home.v9400

import com.eltaria.base.common.MobAgentUtils

internal class VipPromotionAction2(private val fragment: V9400FriendFragment) : () -> Unit {
    override fun invoke() {
        MobAgentUtils.addAgent(
            fragment.requireContext(),
            "xqd_newhome_find_ktsvip_click"
        )
        fragment.showVipPromotion()
    }
}
