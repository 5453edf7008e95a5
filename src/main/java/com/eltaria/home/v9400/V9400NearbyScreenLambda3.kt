package com.eltaria.home.v9400

/**
 * No-op callback with no arguments; invoking it does nothing.
 */
object V9400NearbyScreenLambda3 : () -> Unit {
    override fun invoke() {
        // Empty lambda - no action
    }
}
