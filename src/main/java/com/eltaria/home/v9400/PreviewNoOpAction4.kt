/*
 * No-op callback passed as the greet action in preview cards.
 */
package com.eltaria.home.v9400

internal object PreviewNoOpAction4 : () -> Unit {
    override fun invoke() = Unit
}
