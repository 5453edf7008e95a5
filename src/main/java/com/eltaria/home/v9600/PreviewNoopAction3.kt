/*
 * Third no-argument callback; calling it has no effect whatsoever.
 */
package com.eltaria.home.v9600

private object PreviewNoopAction3 : Function0<Unit> {
    override fun invoke() = Unit
}
