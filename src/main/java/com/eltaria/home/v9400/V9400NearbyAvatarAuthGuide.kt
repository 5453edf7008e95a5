/*
 * Stores the given avatar URL, with null becoming an empty string, then sets the flag that shows
 * the auth guide dialog.
 */
package com.eltaria.home.v9400

internal class V9400NearbyAvatarAuthGuide(private val fragment: V9400NearbyFragment) :
    kotlin.Function1<kotlin.String?,
            kotlin.Unit> {
    override fun invoke(s: kotlin.String?) {
        fragment.avatarAuthGuideAvatarUrl = s ?: ""
        fragment.showAvatarAuthGuideDialog = true
    }
}
