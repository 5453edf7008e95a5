/*
 * Click callback that opens the fragment's filter dialog.
 */
package com.eltaria.home.v9400

internal class V9400NearbyFilterClick(private val fragment: V9400NearbyFragment) :
    kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        fragment.showFilterDialog()
    }
}
