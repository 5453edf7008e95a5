/*
 * A no-argument handler that does nothing when invoked.
 */
package com.eltaria.home.v9400

object V9400NearbyScreenLambda1 : () -> Unit {
    override fun invoke() {
        // empty handler
    }
}
