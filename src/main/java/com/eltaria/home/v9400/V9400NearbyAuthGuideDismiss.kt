/*
 * Callback that hides the avatar auth guide dialog by clearing the fragment's flag.
 */
package com.eltaria.home.v9400

internal class V9400NearbyAuthGuideDismiss(private val fragment: V9400NearbyFragment) :
    kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        fragment.showAvatarAuthGuideDialog = false
    }
}
