/*
 * A shared no-argument callback whose invocation does nothing at all.
 */
package com.eltaria.home.v9400

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
