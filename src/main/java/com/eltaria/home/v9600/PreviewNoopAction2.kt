/*
 * Second no-argument callback whose invocation does nothing at all.
 */
package com.eltaria.home.v9600

private object PreviewNoopAction2 : Function0<Unit> {
    override fun invoke() = Unit
}
