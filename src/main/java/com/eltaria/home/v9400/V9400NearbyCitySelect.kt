/*
 * Click callback that logs an analytics event for the city entry, then opens the fragment's city
 * selector.
 */
package com.eltaria.home.v9400

internal class V9400NearbyCitySelect(private val fragment: V9400NearbyFragment) :
    kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        com.eltaria.base.common.MobAgentUtils.addAgent(fragment.requireContext(),
            "xqd_newhome_nearby_myqg_click")
        fragment.openCitySelector()
    }
}
