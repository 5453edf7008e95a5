package com.eltaria.home.v9400

/**
 * No-op callback; the user id argument is accepted and discarded.
 */
object V9400NearbyScreenLambda2 : (String) -> Unit {
    override fun invoke(userId: String) {
        // empty handler, userId ignored
    }
}
