/*
 * Callback that passes a tapped nearby member to the fragment's onUserClick handler.
 */
package com.eltaria.home.v9400

internal class V9400NearbyUserClick(private val fragment: V9400NearbyFragment) :
    kotlin.Function1<com.eltaria.bean.PredestinedMember,
            kotlin.Unit> {
    override fun invoke(user: com.eltaria.bean.PredestinedMember) {
        fragment.onUserClick(user)
    }
}
