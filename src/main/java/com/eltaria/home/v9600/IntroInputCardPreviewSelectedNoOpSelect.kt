/*
 * Stateless object implementing a zero-argument function that has no effect when invoked.
 */
package com.eltaria.home.v9600

private object IntroInputCardPreviewSelectedNoOpSelect : Function0<Unit> {
    override fun invoke() = Unit
}
