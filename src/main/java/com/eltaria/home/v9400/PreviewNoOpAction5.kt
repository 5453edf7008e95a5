/*
 * No-op callback used as the card-click action in preview rows.
 */
package com.eltaria.home.v9400

internal object PreviewNoOpAction5 : () -> Unit {
    override fun invoke() = Unit
}
