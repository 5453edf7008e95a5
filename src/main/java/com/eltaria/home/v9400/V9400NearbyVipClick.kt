/*
 * Click callback that opens the fragment's VIP dialog.
 */
package com.eltaria.home.v9400

internal class V9400NearbyVipClick(private val fragment: V9400NearbyFragment) :
    kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        fragment.showVipDialog()
    }
}
