/*
 * Stateless singleton callback for previews; invoking it does nothing.
 */
package com.eltaria.home.v9400

internal object PreviewNoOpAction1 : () -> Unit {
    override fun invoke() = Unit
}
